// Stand-in for Minecraft 1.20.1 / Forge 47, written from the mod's calls: not Minecraft's or Forge's code.
package net.minecraftforge.fml.loading;

import java.io.IOException;
import java.io.InputStream;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.jar.JarFile;
import java.util.stream.Stream;

// Host side: lists the entries of the classpath root (folder or jar) that holds a found resource.
public class ClassPathScanner {
    public static List<String> entries(URL found, String foundName) throws Exception {
        List<String> names = new ArrayList<>();
        if (found.getProtocol().equals("jar")) {
            try (JarFile jar = new JarFile(((JarURLConnection) found.openConnection()).getJarFileURL().getPath())) {
                for (var e : Collections.list(jar.entries())) if (!e.isDirectory()) names.add(e.getName());
            }
        } else {
            Path root = root(found, foundName);
            try (Stream<Path> files = Files.walk(root)) {
                files.filter(Files::isRegularFile).forEach(p -> names.add(root.relativize(p).toString().replace('\\', '/')));
            }
        }
        return names;
    }

    public static InputStream open(URL found, String foundName, String name) throws IOException {
        if (found.getProtocol().equals("jar")) {
            String base = found.toString();
            return new URL(base.substring(0, base.length() - foundName.length()) + name).openStream();
        }
        try {
            return Files.newInputStream(root(found, foundName).resolve(name));
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    private static Path root(URL found, String foundName) throws Exception {
        Path path = Paths.get(found.toURI());
        for (String ignored : foundName.split("/")) path = path.getParent();
        return path;
    }
}
