package stubs.jam;

import com.valrolix.star_on_android.jam.JamService;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native JAM engine (not rebuilt): creating an engine instance gives a handle,
 * so DownloadActivity gets its JamService and the download goes on. Every other native of the
 * engine keeps its default answer (0, null), so a descriptor it is asked to open is refused.
 * Register it with {@code @Config(shadows = ShadowJamService.class)}.
 */
@Implements(JamService.class)
public class ShadowJamService {
    private static int lastHandle;

    @Implementation
    protected static int nativeCreate(int memSize) {
        return ++lastHandle;
    }
}
