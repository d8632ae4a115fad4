/*
 * Offers two logging paths: a singleton that starts a background thread copying this process's
 * logcat output into a dated file, and a static appender for ad-hoc text files. getInstance fixes
 * the log directory and the current pid on first creation. startLogcat then builds the thread,
 * which reads the command's output line by line until it ends and timestamps the lines containing
 * the pid. writeLog works independently and does nothing unless PrefKeys.LOG_ENABLED is true.
 */
package com.dorlebex.fitness.utils;

import android.content.Context;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class LogUtils{
    /**
     * Static and set by initLogDir from the constructor; the thread captures it when startLogcat
     * creates it.
     */
    private static String logDir;
    private int pid;
    private LogcatThread logcatThread = null;
    private LogUtils(Context context) {
        initLogDir(context);
        //获取当前进程pid
        this.pid = android.os.Process.myPid();
    }
    private static LogUtils instance = null;
    /**
     * Not synchronized; the Context is used only on the first call, and later calls return the
     * same instance.
     */
    public static LogUtils getInstance(Context context) {
        if (instance == null) {
            instance = new LogUtils(context);
        }
        return instance;
    }
    public void startLogcat(){
        if(logcatThread == null){
            // The thread is built only once per instance, so its log file is opened only once.
            logcatThread = new LogcatThread(String.valueOf(pid),logDir);
        }
        logcatThread.start();
    }
    private class LogcatThread extends Thread {
        private String filterTag;
        private BufferedReader reader = null;
        private Process process;
        private boolean running = true;
        String command = null;
        private FileOutputStream outputStream = null;
        public LogcatThread(String filter,String logDir){
            filterTag = filter;
            try {
                //创建日志Log文件
                File targetFile = new File(logDir, "GPS-"+FormatUtils.currentDate()+ ".log");
                outputStream = new FileOutputStream(targetFile);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            command = "logcat *:e *:i *:d | grep \"(" + filterTag + ")\"";
        }
        public void run(){
            try {
                //获取logcat日志信息
                process = Runtime.getRuntime().exec(command);
                reader =
                        new BufferedReader(new InputStreamReader(process.getInputStream()),1024);
                String line;
                while(running && (line=reader.readLine())!=null){
                    // Checks running again, since readLine may have blocked for a while.
                    if (!running) {
                        break;
                    }
                    if (line.length() == 0) {
                        continue;
                    }
                    // A second filter in Java: only lines containing the pid text are written,
                    // each prefixed with the current date-time and ended with a newline.
                    if (outputStream != null && line.contains(filterTag)) {
                        String a=FormatUtils.currentDateTime()+"  "+line+"\n";
                        outputStream.write(a.getBytes());
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }finally {
                // Cleanup runs whether the read loop ends normally or with an I/O error: the child
                // process is destroyed and both streams are closed and nulled.
                if(process != null){
                    process.destroy();
                    process = null;
                }
                if(reader != null){
                    try {
                        reader.close();
                        reader = null;
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    outputStream = null;
                }
            }
        }
    }
    public void initLogDir(Context context) {
        // Prefers external storage when it is mounted and falls back to the app's private files
        // directory; mkdirs also creates any missing parents.
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
            logDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator+"hitfit_log";
        } else {
            logDir = context.getFilesDir().getAbsolutePath() + File.separator +"hitfit_log";
        }
        File dir = new File(logDir);
        if(!dir.exists()){
            dir.mkdirs();
        }
    }
    public static void writeLog(String strLog,String filename){
        if(!PrefKeys.LOG_ENABLED)
            return;
        File sdCardDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath()+"/hitfit");
        if(!sdCardDir.exists())
            sdCardDir.mkdirs();
        File f = new File(sdCardDir.getAbsolutePath(),filename);
        BufferedWriter writer=null;
        try {
            // Opens in append mode and closes after every call, so each entry is flushed at once
            // and ends with CRLF.
            writer=new BufferedWriter(new OutputStreamWriter(new FileOutputStream(f,true)));
            writer.write(strLog+"\r\n");
        }catch (Exception ex){
            ex.printStackTrace();
        }finally {
            if(writer!=null){
                try{
                    writer.close();
                }catch (IOException ioe){
                    ioe.printStackTrace();
                }
            }

        }
    }
}
