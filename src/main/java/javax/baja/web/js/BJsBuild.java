package javax.baja.web.js;

import java.util.Arrays;
import java.util.Optional;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.baja.naming.BOrd;
import javax.baja.registry.TypeInfo;
import javax.baja.sys.BSingleton;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.web.WebDev;

/**
 * BJsBuild provides the base implementation for all buildJs classes.
 *
 */
public abstract class BJsBuild
  extends BSingleton
{
/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

  public Type getType() { return TYPE; }

  /**
   * Access the static TYPE instance for this type.
   */
  public static final Type TYPE = Sys.loadType(BJsBuild.class);

/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

  /**
   * Get registered javascript builds by id.
   * @param id the location of the JavaScript build file.
   * @return a instance of the build class, if found.
   */
  public static Optional<BJsBuild> forId(String id)
  {
    BJsBuild build = null;
    if (id == null)
    {
      return Optional.empty();
    }

    // Scans every concrete registered BJsBuild subtype on each call and returns the first whose id
    // matches. If ids are duplicated, the registry order decides which one wins.
    for (TypeInfo type : Sys.getRegistry().getTypes(TYPE.getTypeInfo()))
    {
      if (!type.isAbstract())
      {
        try
        {
          build = (BJsBuild) type.getInstance();
        }
        catch (RuntimeException ex)
        {
          // only the first failure is logged as severe, later ones at fine level
          String logMessage = "Unable to load BuildJS type -> " + type.toString();
          // The flag is static and never reset, so only the first failure in the whole process is
          // logged as severe.
          if (!isAlreadyLogged)
          {
            Logger.getLogger("web.jsbuild").log(Level.SEVERE, logMessage, ex);
            isAlreadyLogged = true;
          }
          else
          {
            Logger.getLogger("web.jsbuild").log(Level.FINE, logMessage, ex);
          }
        }

        // id was checked for null above, so this comparison cannot throw.
        if (null != build && id.equals(build.getId()))
        {
          return Optional.of(build);
        }
      }
    }

    return Optional.empty();
  }

  //region "Abstract Wrappers"

  /**
   * Convert an array of BJsBuild types to an array of dependencies.
   * @param builds the array of BJsBuild types
   * @return an array of BJsBuild id properties.
   */
  private static String[] typesToDependencies(Type[] builds)
  {
    // A null array is rejected. An empty array gives no dependencies.
    if (builds == null)
    {
      throw new IllegalArgumentException("array of BJsBuild types required");
    }

    return Arrays.stream(builds)
      .map(t -> {
        // Each entry must be a concrete BJsBuild type. Its instance is read only for its id, and
        // dependencies are kept as ids that are resolved later.
        if (t == null || t.isAbstract() || !t.is(TYPE))
        {
          throw new IllegalArgumentException("array of BJsBuild types required");
        }
        return ((BJsBuild) t.getInstance()).getId();
      })
      .toArray(String[]::new);
  }

  /**
   * Subclass Constructor.
   *
   * @param id the location of the JavaScript build file.
   * @param builtFiles the built files.
   */
  protected BJsBuild(String id, BOrd[] builtFiles)
  {
    // EMPTY is a shared zero-length array meaning no dependencies.
    this(id, builtFiles, EMPTY);
  }

  /**
   * Subclass Constructor.
   *
   * @param id the location of the JavaScript build file.
   * @param builtFile the built file.
   */
  protected BJsBuild(String id, BOrd builtFile)
  {
    // A null builtFile becomes a one-element array holding null, which isArrayOfOrds then rejects.
    this(id, new BOrd[] {builtFile}, EMPTY);
  }

  /**
   * Subclass Constructor.
   *
   * @param id             the location of the JavaScript build file.
   * @param builtFile      the built file.
   * @param dependentBuilds list of build id properties that javascript build file is dependent on.
   * @throws IllegalArgumentException if id or builtFiles are null, or builtFiles are empty.
   */
  protected BJsBuild(String id, BOrd builtFile, String... dependentBuilds)
  {
    this(id, new BOrd[] {builtFile}, dependentBuilds);
  }

  /**
   * Subclass Constructor.
   *
   * @param id             the location of the JavaScript build file.
   * @param builtFile      the built file.
   * @param dependentBuilds list of BuildJs Types to define as dependencies.
   * @throws IllegalArgumentException if id, builtFiles or dependentBuilds are null, or builtFiles are empty.
   */
  protected BJsBuild(String id, BOrd builtFile, Type... dependentBuilds)
  {
    this(id, new BOrd[] {builtFile}, dependentBuilds);
  }

  /**
   * Subclass Constructor.
   *
   * @param id             the location of the JavaScript build file.
   * @param builtFiles     the built files.
   * @param dependentBuilds list of build id properties that javascript build file is dependent on.
   * @throws IllegalArgumentException if id or builtFiles are null, or builtFiles are empty.
   */
  protected BJsBuild(String id, BOrd[] builtFiles, String[] dependentBuilds)
  {
    if (id == null)
    {
      throw new IllegalArgumentException("id required");
    }

    // Rejects a null array, an empty array, or one containing a null ord.
    if (!isArrayOfOrds(builtFiles))
    {
      throw new IllegalArgumentException("built files required");
    }

    this.id = id;
    // Cloned so that later changes to the caller's array do not affect this build.
    this.builtFiles = builtFiles.clone();

    // A null dependentBuilds array throws NullPointerException here rather than
    // IllegalArgumentException. A varargs call with no extra arguments gives an empty array.
    this.dependentBuilds = dependentBuilds.clone();
  }

  /**
   * Subclass Constructor.
   *
   * @param id             the location of the JavaScript build file.
   * @param builtFiles     the built files.
   * @param dependentBuilds list of BuildJs Types to define as dependencies.
   */
  protected BJsBuild(String id, BOrd[] builtFiles, Type[] dependentBuilds)
  {
    // The dependency types are converted before the chained constructor runs. A bad dependency
    // type therefore fails before id and builtFiles are checked.
    this(id, builtFiles, typesToDependencies(dependentBuilds));
  }

  //endregion "Abstract Wrappers"

  //region "Runtime Properties"

  /**
   * Get the location of the bundled JavaScript relative to the build
   * modules "doc" root.
   *
   * @return the id property of the JavaScript build file.
   */
  public String getId()
  {
    return id;
  }

  /**
   * Get the location of the bundled JavaScript relative to the build
   * modules "doc" root.
   *
   * @return the location of the javascript build file.
   */
  public BOrd[] getBuiltFiles()
  {
    // Returns a copy, so callers cannot change the stored ords.
    return builtFiles.clone();
  }

  /**
   * The list of JavaScript builds this build is dependent on.
   *
   * The dependent builds are resolved from their ids using {@link #forId(String)};
   * ids that cannot be resolved are skipped.
   *
   * Example: The 'abc' build is dependent on the 'xyz' build.
   *  <p>
   * There are two ways to generate this list:
   * <p>
   * 1.The build dependencies can be set explicitly when creating an instance:
   * <p>
   * {@code public BuildJsAbc() { super("/abc", BOrd.make("doc:abc.js"), "/xyz"); } }
   * <p>
   * 2. The build dependencies can be set from within a build override:
   * <p>
   * <pre>
   * {@code
   * public class BuildJsAbc
   *   extends BJsBuild
   * {
   *   public BuildJsAbc()
   *   {
   *     super("/abc", BOrd.make("doc:abc.js"));
   *   }
   *
   *   public BJsBuild[] getDependentBuilds()
   *   {
   *     return new BJsBuild[] { BJsxyz.DEFAULT } ;
   *   }
   * }
   * }
   * </pre>
   *
   * @return the list of dependent BuildJs instances.
   */
  public BJsBuild[] getDependentBuilds()
  {
    // Ids are resolved through forId on every call, with a registry scan per id. Ids that do not
    // resolve are dropped silently, so the result can be shorter than the declared list, though
    // order is kept.
    return Arrays.stream(dependentBuilds)
      .map(BJsBuild::forId)
      .filter(Optional::isPresent)
      .map(Optional::get)
      .toArray(BJsBuild[]::new);
  }

  /**
   * Returns whether {@code WebDev} is enabled for the id of this {@code BJsBuild}.
   *
   * @return true if the WebDev is enabled.
   * @see javax.baja.web.WebDev#get(String)
   */
  public boolean isWebDevEnabled()
  {
    return WebDev.get(getId()).isEnabled();
  }

  //endregion "Runtime Properties"

  //region "Internal Functions"

  /**
   * Test for a valid ord list.
   *
   * @param ords the array of baja ords.
   * @return true if array is valid.
   */
  private static boolean isArrayOfOrds(BOrd[] ords)
  {
    // Null or empty arrays count as invalid.
    if (ords == null || ords.length == 0)
    {
      return false;
    }

    for (BOrd ord : ords)
    {
      if (ord == null)
      {
        return false;
      }
    }

    return true;
  }

  //endregion "Internal Functions"

  // Private Vars
  private final String id;
  private final BOrd[] builtFiles;
  private final String[] dependentBuilds;
  private final static String[] EMPTY = {};
  private static boolean isAlreadyLogged = false;

}
