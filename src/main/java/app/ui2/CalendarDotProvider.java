package app.ui2;

import android.content.Context;

import com.quanefen.sight.common.util.ResourceUtil;

import java.util.HashSet;
import java.util.LinkedList;

import ma.DayFacade;
import com.prolificinteractive.materialcalendarview.spans.DotSpan;

public final class CalendarDotProvider implements ma.DayDecorator {

	public final Context appContext;
	public HashSet<ma.DayIndex> dots = new HashSet<>();
	
	public CalendarDotProvider(Context list) {
		this.appContext = list;
	}

	/**
	 * Dots are found by set membership, so hasDot reports only indices put into dots.
	 */
	@Override
	public boolean hasDot(ma.DayIndex dayIndex) {
		return this.dots.contains(dayIndex);
	}

	@Override
	public void addScheduleDot(DayFacade day) {
		DotSpan dot = new DotSpan(ResourceUtil.Companion.getColor(this.appContext, "ScheduleCalendarIconDotColor"));
		LinkedList<DayFacade.Span> list = day.spans;
		// When the day has no span list, no dot is added and the day stays undecorated.
		if (list != null) {
			list.add(new DayFacade.Span(dot));
			day.decorated = true;
		}
	}
}
