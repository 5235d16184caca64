/* Stand-in for a file LogAdapter of orhanobut logger (stubs/): appends "time priority tag: message" lines to the
   config's folder/file and starts the file anew when a line would pass the size cap. */
package c.b.a.a;

import com.orhanobut.logger.LogAdapter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class a_2 implements LogAdapter {
    /** The lowest priority written. */
    public int a;
    private final c_2 config;

    public a_2(c_2 config) {
        this.config = config;
    }

    @Override public boolean isLoggable(int priority, String tag) {
        return priority >= a;
    }

    @Override public synchronized void log(int priority, String tag, String message) {
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
        String line = time + " " + "VDIWEA".charAt(priority - 2) + " " + (tag != null ? tag : config.tag)
                + ": " + message + "\n";
        byte[] bytes = line.getBytes(StandardCharsets.UTF_8);
        File dir = new File(config.folder);
        dir.mkdirs();
        File file = new File(dir, config.file);
        boolean append = config.cap <= 0 || file.length() + bytes.length <= config.cap;
        try (FileOutputStream out = new FileOutputStream(file, append)) {
            out.write(bytes);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
