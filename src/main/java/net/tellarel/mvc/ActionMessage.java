package net.tellarel.mvc;

/**
 * 当前请求中给 Action 的消息,由控制器为每个请求创建一个
 */
public class ActionMessage {

}
