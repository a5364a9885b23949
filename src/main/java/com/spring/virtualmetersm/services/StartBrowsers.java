/*
 * Opens one URL in a list of browser packages, one package at a time. Each intent carries the
 * list, the URL and the index of the package to open. After launching that package, the service
 * advances the index in the same intent. A one-shot Timer then sends the intent back to this
 * service a second later, until the last package has been opened.
 */
package com.spring.virtualmetersm.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class StartBrowsers extends IntentService {
    public static final String URL = "URL";
    public static final String INDEX ="INDEX" ;
    public static final String PACKAGES = "PACKAGES" ;

    public StartBrowsers(){
        super("StartBrowsers");
    }

    @Override
    protected void onHandleIntent(Intent intent){
        if(intent != null && intent.getExtras() != null && intent.getExtras().containsKey
                (URL) && intent.getExtras().containsKey(INDEX) && intent.getExtras().containsKey
                (PACKAGES)){
            ArrayList<String> packages = intent.getStringArrayListExtra(PACKAGES) ;
            String url = intent.getStringExtra(URL) ;
            int index = intent.getIntExtra(INDEX, -1) ;
            // A missing INDEX reads as -1 and is rejected here, as is any index past the end of
            // the list. Example with three packages: index 0 opens and schedules 1, 1 opens and
            // schedules 2, and 2 opens and schedules nothing.
            if(index < packages.size() && index > -1){
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                browserIntent.setPackage(packages.get(index));
                this.startActivity(browserIntent);
                if(index != packages.size() - 1){
                    index++ ;
                    intent.putExtra(INDEX, index) ;
                    Timer timer = new Timer("serviceTimer") ;
                    ServiceRunnable runnable = new ServiceRunnable(intent,this) ;
                    // Set before scheduling because run() cancels this timer, which ends the
                    // timer's thread after its single task.
                    runnable.timer = timer ;
                    timer.schedule(runnable, 1000L);
                }
            }
        }
    }

    private class ServiceRunnable extends TimerTask{
        private Intent intent ;
        private Context context ;
        private Timer timer ;

        public ServiceRunnable(Intent intent, Context context){
            super() ;
            this.intent = intent ;
            this.context = context;
        }

        @Override
        public void run(){
            this.context.startService(this.intent);
            this.timer.cancel();
        }
    }
}
