/*
 * Holds a timer's state code and an elapsed count in seconds. The state methods only record a
 * Constants value, while the count advances one step per getTimerCount call.
 */
package com.melrelor.model;

import com.melrelor.util.CommonUtils;
import com.melrelor.util.Constants;

import java.util.concurrent.TimeUnit;

public class TimerMelreLor {

    private int timerState;
    private Long secTime=0L;
    public int getTimerState() {
        return timerState;
    }
    public void setTimerState(int timerState) {
        this.timerState = timerState;
    }

    public void initTimer()
    {
        this.setTimerState(Constants.TIMERINIT);
    }
    public void startTimer()
    {
        this.setTimerState(Constants.TIMERSTARTED);
    }
    public void pouseTimer()
    {
        this.setTimerState(Constants.TIMERPAUSED);
    }
    public void stopTimer()
    {
        this.setTimerState(Constants.TIMERSTOPPED);
    }
    public void resetTimer()
    {
        this.secTime=0L;
    }

    /**
     * Each call adds one second before returning, so it must be called once per elapsed second;
     * after three calls it returns 3 and getMiliSecTime gives 3000.
     */
    public Long getTimerCount()
    {
        this.secTime++;
        return this.secTime;
    }
    public Long getMiliSecTime()
    {
        return TimeUnit.SECONDS.toMillis(secTime);
    }
    public Long getSecUnitTime()
    {
        return this.secTime;
    }
    public String gethmsTime()
    {
        return CommonUtils.gethmsTimeFormate(secTime);
    }
}
