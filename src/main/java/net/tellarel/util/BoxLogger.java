/*
 * Hands out one cached wrapper per class around a log4j Logger. debug and info check the level
 * before logging, while error and fatal go straight to log4j without a check.
 */
package net.tellarel.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.log4j.Logger;

/**
 * 用于规划程序运行的各种日志信息
 * 
 */
public class BoxLogger {

	private BoxLogger() {

	}

	private static final Map loggerMap = new ConcurrentHashMap();

	public static InnerLogger log(Class claz) {
		InnerLogger iLogger = (InnerLogger) loggerMap.get(claz);
		if (iLogger == null) {
			iLogger = new InnerLogger(claz);
			loggerMap.put(claz, iLogger);
		}
		return iLogger;
	}

	/**
	 * Uses the runtime class, so a subclass instance logs under the subclass's name; a null
	 * argument throws NullPointerException.
	 */
	public static InnerLogger log(Object obj) {
		return log(obj.getClass());
	}

	/**
	 * With no class given, messages go to the logger named after BoxLogger itself.
	 */
	public static InnerLogger log() {
		return BoxLogger.log(BoxLogger.class);
	}

	public static class InnerLogger {

		private Logger logger;

		InnerLogger(Class claz) {
			this.logger = Logger.getLogger(claz);
		}

		public void debug(Object obj) {
			// A null Throwable logs the message with no stack trace.
			this.debug(obj, null);
		}

		public void debug(Object obj, Throwable e) {
			if (this.logger.isDebugEnabled()) {
				logger.debug(obj, e);
			}
		}

		public void info(Object obj) {
			this.info(obj, null);
		}

		public void info(Object obj, Throwable e) {
			if (logger.isInfoEnabled()) {
				logger.info(obj, e);
			}
		}

		public void error(Object obj) {
			this.error(obj, null);
		}

		public void error(Object obj, Throwable e) {
			logger.error(obj, e);
		}

		public void fatal(Object obj) {
			this.fatal(obj, null);
		}

		public void fatal(Object obj, Throwable e) {
			logger.fatal(obj, e);
		}
	}
}
