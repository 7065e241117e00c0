/*
 * Collects every R.type.name reference in the main Java sources, adds the weather drawables, and
 * checks that each R field's id resolves to the resource of the same name.
 */
package tv.u.android;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Every R field that the app's code names must reach the resource of that name (public.xml pins them). */
@RunWith(RobolectricTestRunner.class)
public class ResourceIdsTest {

    @Test
    public void resourcesNamedInCodeHaveTheIdsOfRJava() throws Exception {
        TreeSet<String> used = new TreeSet<>();
        // The lookbehind skips android.R references; styleable is skipped because those fields are
        // arrays or attribute indices rather than resource ids.
        Pattern reference = Pattern.compile("(?<!android\\.)R\\.(\\w+)\\.(\\w+)");
        // The path is relative to the working directory, so the test must run from the module
        // folder.
        try (Stream<Path> files = Files.walk(Paths.get("src/main/java"))) {
            for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".java"))::iterator) {
                Matcher m = reference.matcher(new String(Files.readAllBytes(file), "UTF-8"));
                while (m.find()) if (!m.group(1).equals("styleable")) used.add(m.group(1) + "/" + m.group(2));
            }
        }
        for (int i = 1; i <= 32; i++) used.add("drawable/weather" + i); // WeatherImageHelper names them
        Resources res = RuntimeEnvironment.getApplication().getResources();
        for (String name : used) {
            String[] parts = name.split("/");
            // Reads the static int field of the nested R class by reflection.
            int id = Class.forName("tv.u.android.R$" + parts[0]).getField(parts[1]).getInt(null);
            assertEquals("tv.u.android:" + name, res.getResourceName(id));
        }
    }
}
