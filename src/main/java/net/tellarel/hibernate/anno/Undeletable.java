package net.tellarel.hibernate.anno;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 该标记不删除数据,而是标记数据状态为已删除.<br>
 * BaseDao.remove方法会将带有该标记的实体的状态字段设置为已删除,而不是直接删除数据.<br>
 * 1:表示已删除<br>
 * @see {@link BaseDao}.remove(Object)<br>
 */
@Target({ElementType.TYPE})//用在TYPE上面,即该实体上
@Retention(RetentionPolicy.RUNTIME)
public @interface Undeletable {
	//status 为字段名称
	String status() default "delFlag";
}
