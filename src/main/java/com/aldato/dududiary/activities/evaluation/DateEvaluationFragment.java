/*
 * Lets the user pick a measurement date on three wheels, starting at today, and reports each pick
 * to the host activity, which must implement all three listener interfaces. A Calendar field
 * tracks the chosen year and month, so the day wheel can be rebuilt with that month's length
 * whenever either changes. The selected day is then clamped to the new length, and the host is
 * told the new maximum through clampDay.
 */
package com.aldato.dududiary.activities.evaluation;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.aldato.dududiary.R;
import com.aldato.dududiary.models.DDStudent;
import com.aldato.dududiary.views.WheelView;

import java.util.Calendar;

/**
 * Health step: the day the student was measured, today to begin with, on three wheels (the last
 * two years, the month, the day). A month or year with fewer days shortens the day wheel and has
 * the host lower its day.
 */
public class DateEvaluationFragment extends Fragment {

    private static final String ARG_STUDENT = "arg_student";

    private OnYearSelectedListener yearListener;
    private OnMonthSelectedListener monthListener;
    private OnDaySelectedListener dayListener;
    private WheelView dayWheel;
    /**
     * Starts at now. updateDays changes its year and month, and from the first such change its day
     * of month stays 1.
     */
    private final Calendar date = Calendar.getInstance();

    public static Fragment newInstance(DDStudent student) {
        Bundle args = new Bundle();
        args.putSerializable(ARG_STUDENT, student);
        DateEvaluationFragment fragment = new DateEvaluationFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The context is cast to all three listeners, so a host missing any of them throws
        // ClassCastException on attach.
        yearListener = (OnYearSelectedListener) context;
        monthListener = (OnMonthSelectedListener) context;
        dayListener = (OnDaySelectedListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_health_date, container, false);
        DDStudent student = (DDStudent) getArguments().getSerializable(ARG_STUDENT);
        if (student != null) {
            ((TextView) view.findViewById(R.id.student_name)).setText(student.fullName);
        }
        int year = date.get(Calendar.YEAR);
        WheelView years = (WheelView) view.findViewById(R.id.wheel_view_year);
        // The years run from year - 2 to year, so index 2 is the current year.
        years.setItems(HeightEvaluationFragment.numbers(year - 2, year));
        years.setSeletion(2);
        years.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                yearListener.setYear(item);
                updateDays(Calendar.YEAR, Integer.parseInt(item));
            }
        });
        WheelView months = (WheelView) view.findViewById(R.id.wheel_view_month);
        months.setItems(HeightEvaluationFragment.numbers(1, 12));
        // Calendar.MONTH is zero-based, so it is already the index of the current month in the
        // list 1 to 12.
        months.setSeletion(date.get(Calendar.MONTH));
        months.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                monthListener.setMonth(item);
                // The wheel shows 1 to 12, so one is subtracted to get Calendar's zero-based
                // month.
                updateDays(Calendar.MONTH, Integer.parseInt(item) - 1);
            }
        });
        dayWheel = (WheelView) view.findViewById(R.id.wheel_view_day);
        // Starts with the days of the current month, and the current day's index is that day minus
        // one.
        dayWheel.setItems(HeightEvaluationFragment.numbers(1, date.getActualMaximum(Calendar.DAY_OF_MONTH)));
        dayWheel.setSeletion(date.get(Calendar.DAY_OF_MONTH) - 1);
        dayWheel.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                dayListener.setDay(item);
            }
        });
        return view;
    }

    /** The day wheel holds the days of the chosen month; a day past its end becomes its last. */
    private void updateDays(int field, int value) {
        // The day is set to 1 first so that a shorter month cannot roll over. From 31 January,
        // setting February would otherwise land in early March.
        date.set(Calendar.DAY_OF_MONTH, 1);
        date.set(field, value);
        int days = date.getActualMaximum(Calendar.DAY_OF_MONTH);
        // Keeps the picked day unless the new month is shorter: day 31 with a 30-day month becomes
        // 30, and with February of a leap year becomes 29.
        int day = Math.min(dayWheel.getSeletedIndex() + 1, days);
        dayWheel.setItems(HeightEvaluationFragment.numbers(1, days));
        dayWheel.setSeletion(day - 1);
        // The host gets the month length on every year or month change, whether or not the day
        // moved.
        monthListener.clampDay(days);
    }

    public interface OnYearSelectedListener {
        void setYear(String year);
    }

    public interface OnMonthSelectedListener {
        void setMonth(String month);

        void clampDay(int dayThreshold);
    }

    public interface OnDaySelectedListener {
        void setDay(String day);
    }
}
