/*
 * A countdown display where each digit is its own TextView and the shown digits are the only
 * countdown state. Each tick reads the digits, decrements them and writes them back, borrowing
 * from the next digit up. start() ticks once a second over hours, minutes and seconds; startMsec()
 * ticks every 10 ms over minutes, seconds and hundredths. Timer threads only post messages to the
 * handler, which does the view work on the thread that built the view. setTime seeds the digits
 * before a start, stop zeroes every digit, and detach and reattach pause and resume the current
 * mode.
 */
package com.quarafen.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarafen.R;

import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("HandlerLeak")
public class RushBuyCountDownTimerView extends LinearLayout {
    private int hour_decade;
    private int hour_unit;
    private int min_decade;
    private int min_unit;
    private int sec_decade;
    private int sec_unit;
    /**
     * At most one Timer is kept; switching mode cancels the old one before making a new one.
     */
    private Timer timer;
    private TextView tv_content_layout;
    View view;
    private LinearLayout hourLayout;
    private LinearLayout msecLayout;
    private OnCountDownListener onCountDownListener;

    private TextView tv_hour_decade;
    private TextView tv_hour_unit;
    private TextView tv_min_decade;
    private TextView tv_min_unit;
    private TextView tv_sec_decade;
    private TextView tv_sec_unit;
    private TextView tv_msec_decade;
    private TextView tv_msec_unit;

    /**
     * Message codes the timer tasks send to the handler to pick the tick routine.
     */
    private final int NORMAL = 1011;
    private final int MSEC_LOOP = 1012;
    private Context context;
    /**
     * Set only when a timer was running at detach, so reattaching restarts just those countdowns.
     */
    private boolean resumeOnAttach = false;

    /**
     * -1 before any start, 2 for the seconds mode, 1 for the hundredths mode; stop leaves it
     * unchanged.
     */
    private int timeState = -1;

    public RushBuyCountDownTimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.view_countdowntimer, this);
        hourLayout = (LinearLayout) view.findViewById(R.id.tv_hour_layout);
        msecLayout = (LinearLayout) view.findViewById(R.id.tv_msec_layout);
        tv_content_layout = (TextView) view.findViewById(R.id.tv_content_layout);
        tv_content_layout.setVisibility(GONE);
        // setViewSize also looks up every digit and partition view, so it has to run here before
        // any other method touches them.
        setViewSize(20f);
    }

    /**
     * Looks the views up again on each call and sizes the digits and the content text, but not the
     * partitions.
     */
    public void setViewSize(float size) {
        tv_hour_decade = (TextView) view.findViewById(R.id.tv_hour_decade);
        tv_hour_decade.setTextSize(size);
        tv_hour_unit = (TextView) view.findViewById(R.id.tv_hour_unit);
        tv_hour_unit.setTextSize(size);
        tv_min_decade = (TextView) view.findViewById(R.id.tv_min_decade);
        tv_min_decade.setTextSize(size);
        tv_min_unit = (TextView) view.findViewById(R.id.tv_min_unit);
        tv_min_unit.setTextSize(size);
        tv_sec_decade = (TextView) view.findViewById(R.id.tv_sec_decade);
        tv_sec_decade.setTextSize(size);
        tv_sec_unit = (TextView) view.findViewById(R.id.tv_sec_unit);
        tv_sec_unit.setTextSize(size);
        tv_msec_decade = (TextView) view.findViewById(R.id.tv_msec_decade);
        tv_msec_decade.setTextSize(size);
        tv_msec_unit = (TextView) view.findViewById(R.id.tv_msec_unit);
        tv_msec_unit.setTextSize(size);
        partition1 = (TextView) view.findViewById(R.id.tv_partition1);
        partition2 = (TextView) view.findViewById(R.id.tv_partition2);
        partition3 = (TextView) view.findViewById(R.id.tv_partition3);
        tv_content_layout.setTextSize(size);
    }

    public void setContentTxt(String str) {
        // An empty string hides the content text instead of showing a blank view.
        if (!str.isEmpty()) {
            tv_content_layout.setVisibility(VISIBLE);
            tv_content_layout.setText(str);
        } else {
            tv_content_layout.setVisibility(GONE);
        }
    }

    TextView partition1, partition2, partition3;

    public void setPartitionTextColor(int color) {

        partition1.setTextColor(color);
        partition2.setTextColor(color);
        partition3.setTextColor(color);
    }

    public void setOnCountDownListener(OnCountDownListener onCountDownListener) {
        this.onCountDownListener = onCountDownListener;
    }

    public void start() {
        hourLayout.setVisibility(VISIBLE);
        msecLayout.setVisibility(GONE);
        // The listener gets false when a countdown starts and true when it stops.
        if (onCountDownListener != null) {
            onCountDownListener.isCountDownListener(false);
        }
        // A second call in the same mode keeps the running timer, so ticks are never doubled; a
        // mode change or no timer starts a new one.
        if (timer == null || timeState != 2) {
            timeState = 2;
            if (timer != null) {
                timer.cancel();
            }
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    handler.sendEmptyMessage(NORMAL);
                }
            }, 0, 1000);
        }
    }

    public void startMsec() {
        hourLayout.setVisibility(GONE);
        msecLayout.setVisibility(VISIBLE);
        if (onCountDownListener != null) {
            onCountDownListener.isCountDownListener(false);
        }
        if (timer == null || timeState != 1) {
            timeState = 1;
            if (timer != null) {
                timer.cancel();
            }
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    handler.sendEmptyMessage(MSEC_LOOP);
                }
            }, 0, 10);
        }
    }

    /**
     * Cancels the timer and resets all eight digits to 0, including the hundredths.
     */
    public void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (onCountDownListener != null) {
            onCountDownListener.isCountDownListener(true);
        }
        tv_hour_decade.setText("0");
        tv_hour_unit.setText("0");
        tv_min_decade.setText("0");
        tv_min_unit.setText("0");
        tv_sec_decade.setText("0");
        tv_sec_unit.setText("0");
        tv_msec_decade.setText("0");
        tv_msec_unit.setText("0");
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (timer != null) {
            timer.cancel();
            timer = null;
            resumeOnAttach = true;
        }
        // Drops ticks already posted so none runs on the view after detach.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (resumeOnAttach) {
            resumeOnAttach = false;
            if (timeState == 1) {
                startMsec();
            } else {
                // Since the timer was cleared on detach, the restart check passes and the
                // countdown resumes from the digits still shown.
                start();
            }
        }
    }

    /**
     * Throws NullPointerException when no value is above 0 and clamps values of 100 or more to 99.
     * For example 7, 45, 3 shows 0 7 : 4 5 : 0 3. The hundredths digits are left as they are.
     */
    public void setTime(int hour, int min, int sec) throws NullPointerException {
        if (hour > 0 || min > 0 || sec > 0) {
            if (sec >= 100) {
                sec = 99;
            }
            if (hour >= 100) {
                hour = 99;
            }
            if (min >= 100) {
                min = 99;
            }
        } else {
            throw new NullPointerException("倒计时初始化异常");
        }

        // A negative value next to a positive one passes the first check but fails here and
        // throws.
        if (hour < 100 && min < 100 && sec < 100 && hour >= 0 && min >= 0 && sec >= 0) {
            hour_decade = hour / 10;
            // The unit digit is the remainder after the tens; for example 45 gives 4 and 45 - 40 =
            // 5.
            hour_unit = hour - (hour_decade) * 10;

            min_decade = min / 10;
            min_unit = min - (min_decade) * 10;

            sec_decade = sec / 10;
            sec_unit = sec - (sec_decade) * 10;

            tv_hour_decade.setText(hour_decade + "");
            tv_hour_unit.setText(hour_unit + "");

            tv_min_decade.setText(min_decade + "");
            tv_min_unit.setText(min_unit + "");

            tv_sec_decade.setText(sec_decade + "");
            tv_sec_unit.setText(sec_unit + "");
        } else {
            throw new RuntimeException("Time format is error,please check out your code");
        }
    }

    /**
     * Built with the default constructor, the handler runs its messages on the looper of the
     * thread that created the view.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case NORMAL:
                    countDown();
                    break;
                case MSEC_LOOP:
                    msecLoop();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Each digit is decremented only when the one below wrapped. For example 01:00:00 goes to
     * 00:59:59: the seconds unit wraps to 9 and the seconds tens to 5, the minutes unit to 9 and
     * the minutes tens to 5, and the hour unit drops from 1 to 0 without wrapping. stop runs only
     * when the hour tens also wraps, which happens one tick after 00:00:00.
     */
    private void countDown() {
        if (isCarry4Unit(tv_sec_unit)) {
            if (isCarry4Decade(tv_sec_decade)) {
                if (isCarry4Unit(tv_min_unit)) {
                    if (isCarry4Decade(tv_min_decade)) {
                        if (isCarry4Unit(tv_hour_unit)) {
                            if (isCarry4Decade(tv_hour_decade)) {
                                stop();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Both hundredths digits wrap to 9, so 00 goes to 99, and the seconds tens wraps to 5. For
     * example 00:01:00 goes to 00:00:99. Hours are not touched, and stop runs when the minutes
     * tens wraps.
     */
    private void msecLoop() {
        if (isCarry4Unit(tv_msec_unit)) {
            if (isCarry4Unit(tv_msec_decade)) {
                if (isCarry4Unit(tv_sec_unit)) {
                    if (isCarry4Decade(tv_sec_decade)) {
                        if (isCarry4Unit(tv_min_unit)) {
                            if (isCarry4Unit(tv_min_decade)) {
                                stop();
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * The text must parse as an integer. The value is decremented, and when it drops below 0 it is
     * set to 5 and true is returned so the caller borrows from the next digit.
     */
    private boolean isCarry4Decade(TextView tv) {
        int time = Integer.valueOf(tv.getText().toString());
        boolean isCarry = false;
        time--;
        if (time < 0) {
            time = 5;
            tv.setText(time + "");
            isCarry = true;
        } else {
            tv.setText(time + "");
            isCarry = false;
        }
        return isCarry;
    }

    /**
     * Same as the tens routine, but a digit that drops below 0 wraps to 9.
     */
    private boolean isCarry4Unit(TextView tv) {
        int time = Integer.valueOf(tv.getText().toString());
        boolean isCarry = false;
        time--;
        if (time < 0) {
            time = 9;
            tv.setText(time + "");
            isCarry = true;
        } else {
            tv.setText(time + "");
            isCarry = false;
        }
        return isCarry;
    }

    /**
     * Receives true when the countdown stops and false when it starts.
     */
    public interface OnCountDownListener {
        public void isCountDownListener(boolean isCountDown);
    }

}
