package com.renvenix.golo3.tools;

import com.renvenix.golo3.config.ApplicationConfig;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * The app's files: where pictures, voice messages and chat backgrounds are kept (under the app's
 * external files folder, or its private one when there is no external storage), and unpacking of
 * downloaded zip files (language packs, connector firmware, car configs).
 */
public class FileTool {

    /** Told when a zip has been unpacked: the zip's path and the folder it went into. */
    public interface UnZipFileListener {
        void onUnZipFileFinish(String zipFilePath, String targetFilePath);
    }

    private static FileTool instance;

    public static synchronized FileTool getInstance() {
        if (instance == null) {
            instance = new FileTool();
        }
        return instance;
    }

    private static File root() {
        File dir = ApplicationConfig.context.getExternalFilesDir(null);
        return dir != null ? dir : ApplicationConfig.context.getFilesDir();
    }

    private static File newFile(String folder, String name) throws FileNotFoundException {
        File dir = new File(root(), folder);
        if (!dir.exists() && !dir.mkdirs()) {
            throw new FileNotFoundException("cannot create " + dir);
        }
        return new File(dir, name);
    }

    public File createPictureFile(String name, String userId) throws FileNotFoundException {
        return newFile("picture/" + userId, name + ".jpg");
    }

    public File createVoiceFile(String name, String roomId) throws FileNotFoundException {
        return newFile("voice/" + roomId, name + ".amr");
    }

    public File createFaceFile(String name) throws FileNotFoundException {
        return newFile("face", name + ".jpg");
    }

    /**
     * Unpacks zip into targetDir (entries that would leave the folder are skipped), then tells
     * the listener. A zip that cannot be read is left as it is and the listener is not told.
     */
    public static void unZipFiles(File zip, String targetDir, UnZipFileListener listener) {
        try {
            File target = new File(targetDir);
            String targetPath = target.getCanonicalPath() + File.separator;
            ZipFile zipFile = new ZipFile(zip);
            try {
                Enumeration<? extends ZipEntry> entries = zipFile.entries();
                byte[] buffer = new byte[8192];
                while (entries.hasMoreElements()) {
                    ZipEntry entry = entries.nextElement();
                    File out = new File(target, entry.getName());
                    if (!out.getCanonicalPath().startsWith(targetPath)) {
                        continue;
                    }
                    if (entry.isDirectory()) {
                        out.mkdirs();
                        continue;
                    }
                    out.getParentFile().mkdirs();
                    InputStream in = zipFile.getInputStream(entry);
                    try {
                        OutputStream os = new FileOutputStream(out);
                        try {
                            int len;
                            while ((len = in.read(buffer)) != -1) {
                                os.write(buffer, 0, len);
                            }
                        } finally {
                            os.close();
                        }
                    } finally {
                        in.close();
                    }
                }
            } finally {
                zipFile.close();
            }
            if (listener != null) {
                listener.onUnZipFileFinish(zip.getPath(), targetDir);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
