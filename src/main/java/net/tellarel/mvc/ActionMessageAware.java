package net.tellarel.mvc;

/**
 * 给 Action 提供的能够获取消息的接口
 */
public interface ActionMessageAware {
	
	/**
	 * Gives the action the ActionMessage for the current request.
	 */
	public void setActionMessage(ActionMessage message); 
	
}
