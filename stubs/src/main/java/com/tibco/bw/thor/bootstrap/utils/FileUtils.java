// Stand-in for the host's file utilities (the bootstrap console is not available); see README.
package com.tibco.bw.thor.bootstrap.utils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.Map;
import java.util.stream.Stream;

/**
 * Copies class-path resources to files and deletes folders.
 */
public final class FileUtils {

    private FileUtils() {
    }

    /**
     * Copies a class-path resource to target, replacing a file already there.
     */
    public static void copyResource(final String resource, final Path target) throws IOException {
        Files.write(target, readResource(resource));
    }

    /**
     * Copies a class-path resource to target with every occurrence of each key of vars replaced by
     * its value.
     */
    public static void copyResourceAndSubstitute(final String resource, final Path target,
            final Map<String, String> vars) throws IOException {
        String text = new String(readResource(resource), StandardCharsets.UTF_8);
        for (final Map.Entry<String, String> var : vars.entrySet()) {
            text = text.replace(var.getKey(), var.getValue());
        }
        Files.write(target, text.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Deletes everything in folder, and folder itself unless keepFolder is true.
     */
    public static void deleteFolder(final File folder, final boolean keepFolder) throws IOException {
        final Path root = folder.toPath();
        try (Stream<Path> paths = Files.walk(root)) {
            for (final Path path : (Iterable<Path>) paths.sorted(Comparator.reverseOrder())::iterator) {
                if (!keepFolder || !path.equals(root)) {
                    Files.delete(path);
                }
            }
        }
    }

    private static byte[] readResource(final String resource) throws IOException {
        try (InputStream in = FileUtils.class.getClassLoader().getResourceAsStream(resource)) {
            if (in == null) {
                throw new IOException("resource not found: " + resource);
            }
            return in.readAllBytes();
        }
    }
}
