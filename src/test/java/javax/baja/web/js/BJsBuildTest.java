/*
 * Tests BJsBuild with three small builds: a base with no dependencies, an app naming one unknown
 * and one known build id, and a build naming its dependency by type. The checks cover lookup by
 * id, dependency resolution, constructor argument checks, and how web dev mode turns a JsInfo away
 * from its built files.
 */
package javax.baja.web.js;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;
import javax.baja.naming.BOrd;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import org.junit.jupiter.api.Test;

class BJsBuildTest
{
  public static final class BTestBase extends BJsBuild
  {
    public BTestBase() { super("test/base", BOrd.make("module://test/base.js")); }
  }

  public static final class BTestApp extends BJsBuild
  {
    public BTestApp() { super("test/app", BOrd.make("module://test/app.js"), "test/missing", "test/base"); }
  }

  public static final class BTestTyped extends BJsBuild
  {
    public BTestTyped() { super("test/typed", BOrd.make("module://test/typed.js"), BASE); }
  }

  static final Type BASE = Sys.loadType(BTestBase.class);
  static final Type APP = Sys.loadType(BTestApp.class);
  static final Type TYPED = Sys.loadType(BTestTyped.class);

  private static String[] ids(BJsBuild[] builds)
  {
    return Arrays.stream(builds).map(BJsBuild::getId).toArray(String[]::new);
  }

  @Test
  void buildsAreFoundByIdAndResolveTheirDependencies()
  {
    BJsBuild app = BJsBuild.forId("test/app").get();
    assertTrue(app instanceof BTestApp);
    assertFalse(BJsBuild.forId("test/none").isPresent());
    assertFalse(BJsBuild.forId(null).isPresent());
    // The unknown id test/missing is expected to be left out, leaving only test/base.
    assertArrayEquals(new String[] {"test/base"}, ids(app.getDependentBuilds()));
    assertArrayEquals(new String[] {"test/base"}, ids(new BTestTyped().getDependentBuilds()));
  }

  @Test
  void constructorsRejectMissingIdsFilesAndBadTypes()
  {
    BOrd file = BOrd.make("module://test/x.js");
    assertThrows(IllegalArgumentException.class, () -> new BJsBuild(null, file) {});
    assertThrows(IllegalArgumentException.class, () -> new BJsBuild("x", new BOrd[0]) {});
    assertThrows(IllegalArgumentException.class, () -> new BJsBuild("x", (BOrd)null) {});
    // The BJsBuild type itself and BIJavaScript are both expected to be refused as dependency
    // types.
    assertThrows(IllegalArgumentException.class, () -> new BJsBuild("x", file, BJsBuild.TYPE) {});
    assertThrows(IllegalArgumentException.class, () -> new BJsBuild("x", file, BIJavaScript.TYPE) {});
    assertThrows(IllegalArgumentException.class, () -> new BJsBuild("x", new BOrd[] {file}, (Type[])null) {});
  }

  @Test
  void webDevModeDropsTheBuiltFiles()
  {
    JsInfo info = JsInfo.make(BOrd.make("module://test/rc/app.js"), APP);
    assertEquals("nmodule/test/rc/app", info.getJsId());
    assertTrue(info.hasBuiltJs());
    assertEquals(Arrays.asList("test/base", "test/app"), info.getBuiltJsIds());

    // The property is read per build id, so only test/app enters web dev mode; info, made earlier,
    // reflects it because hasBuiltJs asks its build on each call.
    System.setProperty("webdev.test/app", "true");
    try
    {
      assertTrue(new BTestApp().isWebDevEnabled());
      assertFalse(new BTestBase().isWebDevEnabled());
      assertFalse(info.hasBuiltJs());
    }
    finally
    {
      // Cleared in finally so other tests see web dev mode off.
      System.clearProperty("webdev.test/app");
    }
    // With no build type, the JsInfo holds no build and reports no built script.
    assertFalse(JsInfo.make(BOrd.make("module://test/rc/app.js"), null).hasBuiltJs());
  }
}
