// Build tool: copies the kotlin-android-extensions compiler plugin with the shaded IntelliJ
// prefix rewritten in every class's constant pool, so that it loads into the unshaded compiler
// that kotlin-maven-plugin runs. Run as: java PatchPlugin.java <in.jar> <out.jar>
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.util.zip.*;

public class PatchPlugin {
    /**
     * Rewrites the slash form used in class descriptors and the dotted form used in text.
     */
    static String rename(String s) {
        return s.replace("org/jetbrains/kotlin/com/intellij/", "com/intellij/")
                .replace("org.jetbrains.kotlin.com.intellij.", "com.intellij.");
    }

    public static void main(String[] args) throws IOException {
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(args[0]));
             ZipOutputStream out = new ZipOutputStream(new FileOutputStream(args[1]))) {
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                byte[] bytes = in.readAllBytes();
                // A fresh entry carries only the name, so size and checksum are computed for the
                // rewritten bytes.
                out.putNextEntry(new ZipEntry(entry.getName()));
                // Other entries go through ISO-8859-1, which maps each byte to one char and back,
                // so only ASCII matches change.
                out.write(entry.getName().endsWith(".class") ? patchClass(bytes)
                        : rename(new String(bytes, StandardCharsets.ISO_8859_1)).getBytes(StandardCharsets.ISO_8859_1));
            }
        }
    }

    static byte[] patchClass(byte[] bytes) throws IOException {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes));
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(buffer);
        out.writeLong(in.readLong()); // magic and version
        int count = in.readUnsignedShort();
        out.writeShort(count);
        for (int i = 1; i < count; i++) {
            int tag = in.readUnsignedByte();
            out.writeByte(tag);
            int size;
            switch (tag) {
                // A Utf8 entry is modified UTF-8 with a two-byte length, the format readUTF and
                // writeUTF share, so the length is recomputed.
                case 1: out.writeUTF(rename(in.readUTF())); continue;
                // Long and double constants take two pool slots, so the index skips one.
                case 5: case 6: size = 8; i++; break;
                case 7: case 8: case 16: case 19: case 20: size = 2; break;
                case 15: size = 3; break;
                default: size = 4;
            }
            out.write(in.readNBytes(size));
        }
        // The rest of the class refers to the pool by index, and no index moves, so it is copied
        // unchanged.
        in.transferTo(out);
        return buffer.toByteArray();
    }
}
