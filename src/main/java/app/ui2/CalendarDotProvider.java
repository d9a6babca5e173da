package app.ui2;

import android.content.Context;

import com.quanefen.sight.common.util.ResourceUtil;

import java.util.HashSet;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;
import com.prolificinteractive.materialcalendarview.spans.DotSpan;

public final class CalendarDotProvider implements DayViewDecorator {

	public final Context appContext;
	public HashSet<CalendarDay> dots = new HashSet<>();
	
	public CalendarDotProvider(Context list) {
		this.appContext = list;
	}

	/**
	 * Dots are found by set membership, so shouldDecorate reports only days put into dots.
	 */
	@Override
	public boolean shouldDecorate(CalendarDay dayIndex) {
		return this.dots.contains(dayIndex);
	}

	@Override
	public void decorate(DayViewFacade day) {
		DotSpan dot = new DotSpan(ResourceUtil.INSTANCE.getColor(this.appContext, "ScheduleCalendarIconDotColor"));
		// addSpan appends the dot to the day's spans and marks the day decorated.
		day.addSpan(dot);
	}
}
