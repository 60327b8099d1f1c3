import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

/**
 * Build tool (run by the modules' poms as "java ResTool.java"): writes aapt2's --stable-ids file
 * so that every resource keeps the id that the given R classes name.
 * Usage: ResTool <out-file> <package> <java-src-root> <res-dir>...
 * The R classes are found under the source root (files R.java that declare "final class R").
 * Style names in R use '_' where the resource uses '.': the res dirs tell which.
 */
public class ResTool {
    private static final Pattern CLASS = Pattern.compile("static\\s+final\\s+class\\s+(\\w+)\\s*\\{");
    private static final Pattern FIELD = Pattern.compile("static\\s+final\\s+int\\s+(\\w+)\\s*=\\s*(0x[0-9a-fA-F]+|\\d+)\\s*;");
    private static final Pattern STYLE = Pattern.compile("<style\\s+name=\"([^\"]+)\"");

    public static void main(String[] args) throws IOException {
        Path out = Paths.get(args[0]);
        String pkg = args[1];
        Map<String, String> styles = new HashMap<>();
        for (int i = 3; i < args.length; i++) {
            Path res = Paths.get(args[i]);
            if (!Files.isDirectory(res)) continue;
            try (Stream<Path> s = Files.walk(res)) {
                for (Path p : (Iterable<Path>) s.filter(f -> f.toString().endsWith(".xml"))::iterator) {
                    Matcher m = STYLE.matcher(new String(Files.readAllBytes(p), StandardCharsets.UTF_8));
                    while (m.find()) styles.put(m.group(1).replace('.', '_'), m.group(1));
                }
            }
        }
        Map<String, String> ids = new TreeMap<>();
        List<Path> rFiles = new ArrayList<>();
        try (Stream<Path> s = Files.walk(Paths.get(args[2]))) {
            s.filter(f -> f.getFileName().toString().equals("R.java")).forEach(rFiles::add);
        }
        for (Path r : rFiles) {
            String type = null;
            for (String line : Files.readAllLines(r, StandardCharsets.UTF_8)) {
                Matcher c = CLASS.matcher(line);
                if (c.find()) type = c.group(1);
                Matcher f = FIELD.matcher(line);
                if (type == null || type.equals("styleable") || !f.find()) continue;
                String v = f.group(2);
                long id = v.startsWith("0x") ? Long.parseLong(v.substring(2), 16) : Long.parseLong(v);
                String name = f.group(1);
                if (type.equals("style")) name = styles.getOrDefault(name, name);
                ids.put(pkg + ":" + type + "/" + name, String.format("0x%08x", id));
            }
        }
        StringBuilder sb = new StringBuilder();
        ids.forEach((k, v) -> sb.append(k).append(" = ").append(v).append('\n'));
        Files.createDirectories(out.toAbsolutePath().getParent());
        Files.write(out, sb.toString().getBytes(StandardCharsets.UTF_8));
    }
}
