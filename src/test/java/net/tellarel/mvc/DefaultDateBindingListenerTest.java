/*
 * Checks that DefaultDateBindingListener, once it handles a RegisteringCustomEditorEvent for a
 * DataBinder, lets that binder turn text in either its full or its short date format into a Date
 * field. The bind helper configures both formats, fires the event for a fresh Form and binds a
 * single day value.
 */
package net.tellarel.mvc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Date;

import net.tellarel.mvc.event.RegisteringCustomEditorEvent;
import net.tellarel.mvc.listener.DefaultDateBindingListener;

import org.junit.Test;
import org.springframework.beans.MutablePropertyValues;
import org.springframework.validation.DataBinder;

public class DefaultDateBindingListenerTest {

	public static class Form {
		private Date day;

		public Date getDay() {
			return day;
		}

		public void setDay(Date day) {
			this.day = day;
		}
	}

	private DataBinder bind(String text) {
		DefaultDateBindingListener listener = new DefaultDateBindingListener();
		listener.setFullDateFormat("yyyy-MM-dd HH:mm");
		listener.setShortDateFormat("yyyy-MM-dd");
		DataBinder binder = new DataBinder(new Form());
		// The editors are registered by this event, so it must be delivered before bind runs.
		listener.onApplicationEvent(new RegisteringCustomEditorEvent(this, binder));
		binder.bind(new MutablePropertyValues().add("day", text));
		return binder;
	}

	@Test
	public void bindsFullAndShortFormats() throws Exception {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		assertEquals(format.parse("2026-12-15 10:30"), ((Form) bind("2026-12-15 10:30").getTarget()).getDay());
		// Text in the short format binds to midnight of that day.
		assertEquals(format.parse("2026-12-15 00:00"), ((Form) bind("2026-12-15").getTarget()).getDay());
	}

	@Test
	public void badDateIsABindingError() {
		// Text matching neither format is recorded as a field error on day rather than thrown.
		assertTrue(bind("15/12/2026").getBindingResult().hasFieldErrors("day"));
	}
}
