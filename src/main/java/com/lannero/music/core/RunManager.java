/*
 * Debounces thread starts per string key. Each key gets one RunableTask with its own timer, and
 * threads submitted for that key while a start is pending replace one another, so only the last
 * one is started once the 300 ms delay ends. putTask creates the task for a new key in the shared
 * static map and renames each submitted thread to its key.
 */
package com.lannero.music.core;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 统一管理线程
 */
public class RunManager {

    public static Map<String,RunableTask> tasks=new HashMap<>();

    public  void  putTask(String key, Thread thread){
      RunableTask task=tasks.get(key);
      if(task==null){
          task=new RunableTask();
          tasks.put(key,task);
      }
        thread.setName(key);
      task.runtask(thread);
    }


    class RunableTask{
        public static final long DELAYTIME=300;
        public Thread thread;
        private boolean isrun=false;
        /**
         * A daemon timer, so a pending start does not keep the process alive on its own.
         */
        Timer timer;
        RunableTask(){
            timer=new Timer(true);
        }

        public synchronized void runtask(Thread thread ){
            this.thread=thread;
            Log.e("xxa", "runtask: "+this.thread.getName() );
            // While a start is pending, a new submission only replaces the stored thread; no
            // second timer task is scheduled.
            if(isrun){
               return;
            }
            Log.e("xxa", "runtask: "+this.thread.getName() );
            isrun=true;
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    synchronized (RunableTask.this) {
                    // start whichever thread was submitted last during the delay
                    if(RunableTask.this.thread!=null){
                        RunableTask.this.thread.start();
                    }
                    isrun=false;
                    }
                }
            },DELAYTIME);
        }

    }


}
