/*
 * Writes a message to logcat under the tag MIDAS. Unless SdkConfig.adConfig reports formal mode,
 * it also appends the message with a time stamp to a per-day file. The file step needs
 * AppContextHolder.init. Its failures are caught and printed or ignored, so only the logcat and
 * mode check can throw to the caller.
 */
package unnamed;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * description：输出日志
 */
public class FileLogger {

    /**
     * 输出日志
     *
     * @param msg 消息
     */
    public static void log(String msg) {
        Log.e("MIDAS", msg);
        if (SdkConfig.adConfig.isIsFormal()) {
            return;
        }
        try {
            String state = Environment.getExternalStorageState();
            boolean mounted = Environment.MEDIA_MOUNTED.equals(state);
            // 取得日志文件目录
            String path;
            // Internal storage is used only when external storage is both unmounted and removable.
            // A null from getExternalFilesDir throws, and the outer catch silently skips the
            // write.
            if (!mounted && Environment.isExternalStorageRemovable()) { //如果外部储存可移除
                path = AppContextHolder.getContext().getFilesDir().getPath();
            } else {
                path = AppContextHolder.getContext().getExternalFilesDir(null).getPath();
            }
            File dir = new File(path);
            if (!dir.exists())
                dir.mkdirs();
            // 设定档名为日期
            Date curDate = new Date();

            // 日志文件完整路径
            String logFilePath = path
                    + "/MidasLog"
                    + new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(curDate)
                    + ".log";
            // A message logged at 14:03:07 becomes the line "14-03-07  msg" in MidasLog followed
            // by the yyyy-MM-dd date and .log.
            String time = new SimpleDateFormat("HH-mm-ss", Locale.US).format(new Date());

            String line = time + "  " + msg + "\n";


            FileOutputStream fos;
            BufferedWriter bw = null;
            try {
                // true opens the file in append mode, so each call adds a line instead of
                // overwriting.
                fos = new FileOutputStream(logFilePath, true);
                bw = new BufferedWriter(new OutputStreamWriter(fos));
                bw.write(line);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // 关闭文件流
                if (bw != null) {
                    try {
                        bw.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception ignore) {
        }
    }


}
