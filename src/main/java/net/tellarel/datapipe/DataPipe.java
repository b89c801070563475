/*
 * Keeps one Pipe per thread holding the Spring context and the current servlet request, so code
 * deep in a call stack can reach them without passing them down. Values must be set on the thread
 * that reads them.
 */
package net.tellarel.datapipe;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.springframework.context.ApplicationContext;

/**
 * 用于在调用栈内共享数据
 * 
 */
public abstract class DataPipe
{
	/**
	 * initialValue gives each thread its own empty Pipe on its first get.
	 */
	private static ThreadLocal<Pipe> dataHolder = new ThreadLocal<Pipe>() {
		@Override
		protected Pipe initialValue()
		{
			return new Pipe();
		}
	};

	/**
	 * 获取数据管道,多线程安全
	 * 
	 */
	public static Pipe getPipe()
	{
		return dataHolder.get();
	}

	/**
	 * 清空当前数据管道
	 * 
	 */
	public static void clear()
	{
		// Replaces the Pipe rather than emptying it, so a reused pooled thread does not carry over
		// the previous request.
		dataHolder.set(new Pipe());
	}

	/**
	 * 数据管道
	 * 
	 */
	public static class Pipe
	{
		private ApplicationContext context;
		private HttpServletRequest  httpRequest;
		
		public ApplicationContext getContext()
		{
			return context;
		}
		public void setContext(ApplicationContext context)
		{
			this.context = context;
		}
		public HttpServletRequest getHttpRequest()
		{
			return httpRequest;
		}
		public void setHttpRequest(HttpServletRequest httpRequest)
		{
			this.httpRequest = httpRequest;
		}
		public HttpSession getHttpSession(){
			// Uses getSession(), which creates a session if none exists; throws
			// NullPointerException if no request was set.
			return getHttpRequest().getSession();
		}
	}
}
