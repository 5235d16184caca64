/* Stand-in for Remote Config's container cache (stubs/): holds one container, kept in a
   JSON file ({"configs":{...},"fetch_time":millis}) when it has one. */
package c.c.d.v.q;

import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Date;

public class h {
    private final File file;
    volatile k container;

    /** file null: kept in memory only; else the container is read back from it. */
    public h(File file) {
        this.file = file;
        if (file != null && file.exists()) {
            try {
                JSONObject saved = new JSONObject(read(file));
                container = new k(saved.getJSONObject("configs"), new Date(saved.getLong("fetch_time")),
                        new JSONArray(), new JSONObject());
            } catch (IOException | JSONException e) {
                Log.e(m.TAG, "Could not read " + file, e);
            }
        }
    }

    /** A task with the current container (null when there is none). */
    public Task<k> b() {
        return Tasks.forResult(container);
    }

    /** Stores value (and writes the file); the task fails if the file cannot be written. */
    public Task<k> c(k value) {
        // Writes inline on the caller's thread; the library writes its cache files on a background
        // executor.
        return Tasks.call(Runnable::run, () -> {
            if (file != null) {
                // This layout keeps only configs and fetch time; the library's cache files also
                // store experiments and personalization metadata, under other key names.
                JSONObject saved = new JSONObject();
                saved.put("configs", value.c);
                saved.put("fetch_time", value.d.getTime());
                try (OutputStream out = new FileOutputStream(file)) {
                    out.write(saved.toString().getBytes(StandardCharsets.UTF_8));
                }
            }
            container = value;
            return value;
        });
    }

    static String read(File file) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                bytes.write(buffer, 0, n);
            }
            return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
