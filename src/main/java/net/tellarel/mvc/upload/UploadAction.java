/*
 * Its JavaBeans property name is filedata, the lowercased key BoxMultipartResolver adds for an
 * upload sent as Filedata.
 */
package net.tellarel.mvc.upload;

import org.springframework.web.multipart.MultipartFile;

/**
 * 系统处理文件上传的Action
 *  
 */
public class UploadAction{
	//上传文件域
    private MultipartFile Filedata; 
    
    
	public MultipartFile getFiledata() {
		return Filedata;
	}

	public void setFiledata(MultipartFile filedata) {
		Filedata = filedata;
	}
}
