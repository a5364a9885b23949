/*
 * Opens a URL in Chrome directly when Chrome is the resolved default handler. Otherwise it passes
 * an ordered package list to the StartBrowsers service, which opens the URL in each listed package
 * in turn. All lookups resolve ACTION_VIEW intents for the stored URL through PackageManager. The
 * list holds the default handler, then stock-browser packages, then packages with chrome in their
 * name.
 */
package com.spring.virtualmetersm.services;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class OpenBrowserService {
    private String url ;
    public static final String URL = "URL";
    private Context context ;

    public OpenBrowserService(Context context, String url){
        this.context = context ;
        this.url = url ;
    }

    /**
     * When no default is set the system resolves to its chooser, ResolverActivity, so that result
     * is rejected and the full handler list is scanned for an entry flagged isDefault; null means
     * none was found.
     */
    protected String loadPackagenameOfDefaultBrowser(){
        String packagename = null ;
        Intent defBrowserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(this.url));
        ResolveInfo info = this.context.getPackageManager().resolveActivity(defBrowserIntent,
                PackageManager.MATCH_DEFAULT_ONLY);
        if (info != null && info.activityInfo != null && info.activityInfo.packageName != null && !info.activityInfo.name.equals("com.android.internal.app.ResolverActivity")) {
            packagename = info.activityInfo.packageName ;
            return packagename ;
        }else{
            List<ResolveInfo> allBrowsers = getAllBrowsers() ;
            for (ResolveInfo resolve :
                    allBrowsers) {
                if(resolve.isDefault && resolve.activityInfo != null){
                    packagename = resolve.activityInfo.packageName ;
                    break;
                }
            }
        }
        return packagename ;
    }

    /**
     * The default package, if any, comes first. Example: with no default and handlers
     * com.android.browser and com.android.chrome, the first test adds the stock browser and the
     * second adds Chrome, giving both in that order.
     */
    protected List<String> getBrowserPackages(){
        List<String> browserPackages = new ArrayList<>() ;
        List<ResolveInfo> allBrowsers = this.getAllBrowsers() ;
        String packagenameDefaultBrowser = this.loadPackagenameOfDefaultBrowser() ;
        if(packagenameDefaultBrowser != null){
            browserPackages.add(packagenameDefaultBrowser) ;
        }
        for (ResolveInfo resolve :
                allBrowsers) {
            // Stock browser packages are considered only when no default was found; the contains
            // check keeps each package in the list once.
            if(packagenameDefaultBrowser == null && resolve.activityInfo != null && (resolve
                    .activityInfo.packageName.equals("com.android.browser") || resolve.activityInfo
                    .packageName.equals("com.google.android.browser") ) && !browserPackages
                    .contains(resolve.activityInfo.packageName))
            { browserPackages.add(resolve.activityInfo.packageName) ;
            }
            // Any package whose name contains chrome is added unless the default is already
            // Chrome; isDefaultBrowserChrome resolves the default again on every pass of the loop.
            if(!this.isDefaultBrowserChrome() && resolve.activityInfo.packageName.contains
                    ("chrome") && !browserPackages.contains(resolve.activityInfo.packageName)){
                browserPackages.add(resolve.activityInfo.packageName) ;
            }
        }
        return browserPackages ;
    }

    protected List<ResolveInfo> getAllBrowsers(){
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(this.url)) ;
        List<ResolveInfo> infos = this.context.getPackageManager().queryIntentActivities(intent,
                PackageManager.MATCH_ALL) ;
        return infos ;
    }

    /**
     * True only when the default package name contains both google and chrome.
     */
    protected boolean isDefaultBrowserChrome(){
        boolean chromeIsDefault = false ;
        String packagename = this.loadPackagenameOfDefaultBrowser() ;
        if(packagename != null && packagename.contains("google") && packagename.contains("chrome")){
            chromeIsDefault = true ;
        }
        return chromeIsDefault ;
    }

    public void openBrowsers(){
        if(this.isDefaultBrowserChrome()){
            String packagename = this.loadPackagenameOfDefaultBrowser() ;
            Intent chromeIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(this.url));
            chromeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            chromeIntent.setPackage(packagename);
            this.context.startActivity(chromeIntent);
        } else {
            List<String>temp = this.getBrowserPackages() ;
            ArrayList<String>browsers = new ArrayList<String>(temp) ;
            // The list goes to StartBrowsers with index 0 so opening starts at the first package;
            // an empty list reaches the service too, which then opens nothing.
            Intent startBrowsers_intent = new Intent(context, StartBrowsers.class);
            Bundle extras = new Bundle();
            extras.putStringArrayList(StartBrowsers.PACKAGES, browsers);
            extras.putString(StartBrowsers.URL, this.url);
            extras.putInt(StartBrowsers.INDEX, 0);
            startBrowsers_intent.putExtras(extras);
            context.startService(startBrowsers_intent);
        }
    }
}
