package app.prefs;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PrefValueTest {

    @Test
    public void aPostedValueIsStoredAndReadBackByTheNextInstance() {
        PrefValue<Integer> x = new PrefValue<>("test_prefs", "x", 100);
        assertEquals("an unset preference holds its default", 100, (int) x.getValue());
        x.postValue(42);

        assertEquals(42, (int) new PrefValue<>("test_prefs", "x", 100).getValue());
        assertEquals(42, RuntimeEnvironment.getApplication()
                .getSharedPreferences("test_prefs", 0).getInt("x", 0));
        PrefValue<Boolean> flag = new PrefValue<>("test_prefs", "flag", true);
        flag.postValue(false);
        assertEquals(false, new PrefValue<>("test_prefs", "flag", true).getValue());
    }

    @Test
    public void aSetPreferenceInAJsonFileIsReadAndWritten() throws Exception {
        JsonPrefs prefs = new JsonPrefs(new File(Files.createTempDirectory("prefs").toFile(), "p.json"), false, false);
        AsyncPref<Set<String>> tags = new AsyncPref<>(prefs, "tags", new HashSet<>(Set.of("a")));
        assertEquals(Set.of("a"), tags.getValue());
        tags.postValue(new HashSet<>(Set.of("b", "c")));
        assertEquals(Set.of("b", "c"), new AsyncPref<>(prefs, "tags", new HashSet<>(Set.of("a"))).getValue());
    }
}
