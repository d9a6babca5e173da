// Stand-in for the app's API server: the resource zip (game.sqlite built from the schema and data kept beside it).
package stubs.server;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Builds game.sqlite from game.schema.sql and game.data.sql (the data file may be absent) with
 * Python's sqlite3, as build/android.py builds the app's shipped databases, and zips it as the
 * app's resource download unpacks it: game.sqlite at the top of the archive.
 */
final class ResourceArchive {

    private static final String SCRIPT = "import sqlite3, sys\n"
            + "db = sqlite3.connect(sys.argv[1])\n"
            + "for name in sys.argv[2:]:\n"
            + "    db.executescript(open(name, encoding='utf-8').read())\n"
            + "db.commit()\n"
            + "db.close()\n";

    final byte[] zip;
    /** Hex digest of game.sqlite, which names this build of the resources. */
    final String version;

    private ResourceArchive(byte[] zip, String version) {
        this.zip = zip;
        this.version = version;
    }

    /** The archive built from the SQL files in dir. */
    static ResourceArchive build(File dir) throws IOException {
        File schema = new File(dir, "game.schema.sql");
        File data = new File(dir, "game.data.sql");
        if (!schema.isFile()) {
            throw new IOException("no " + schema);
        }
        Path work = Files.createTempDirectory("stub-server");
        File db = work.resolve("game.sqlite").toFile();
        try {
            List<String> command = new ArrayList<>(List.of("python3", "-c", SCRIPT, db.getPath(), schema.getPath()));
            if (data.isFile()) {
                command.add(data.getPath());
            }
            Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
            String output = new String(process.getInputStream().readAllBytes());
            if (process.waitFor() != 0) {
                throw new IOException("building game.sqlite failed: " + output);
            }
            byte[] sqlite = Files.readAllBytes(db.toPath());
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ZipOutputStream out = new ZipOutputStream(bytes)) {
                out.putNextEntry(new ZipEntry("game.sqlite"));
                out.write(sqlite);
                out.closeEntry();
            }
            return new ResourceArchive(bytes.toByteArray(), digest(sqlite));
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IOException(e);
        } finally {
            db.delete();
            work.toFile().delete();
        }
    }

    private static String digest(byte[] bytes) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest(bytes);
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < 6; i++) {
                sb.append(String.format("%02x", d[i] & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
