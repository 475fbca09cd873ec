/*
 * Resolves service URLs by looking up a fixed server entry through the locator singleton and
 * returning the requested property.
 */
package ingen.oasis.specialization.cree.locator;

import norian.locator.ServerProperties;

public class Locator {

  /**
   * Returns the property named strProcess from the located server's properties; callers here pass
   * "Security", "Products" and "Prices".
   */
  public static String getURL(String strProcess) throws Exception {

    norian.locator.Locator loc = norian.locator.Locator.getInstance();
    ServerProperties properties = loc.locateServer("Cree");

    return properties.get(strProcess);
  }

}
