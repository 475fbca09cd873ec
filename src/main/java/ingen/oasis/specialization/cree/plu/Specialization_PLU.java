/*
 * Loads manufacturer price-list records into the quotes parts list from two sources. The
 * synchronized updatePricing(plc, catalog) gets a bearer token through getBearerToken, queries
 * either a product search or a price endpoint found via Locator, and writes each returned SKU
 * through a ListManager with a seven-day expiry. The other updatePricing downloads a CSV over SFTP
 * with JSch into a temp file, parses it with Delimited, and writes each row through a ListManager
 * on the list from getListOrCreate, with a six-month expiry. The token map and its single expiry
 * time are instance state shared across calls.
 */
package ingen.oasis.specialization.cree.plu;

import com.jcraft.jsch.Channel;
import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.Session;

import ingen.oasis.interapp.plu.PriceList;
import ingen.oasis.interapp.plu.PriceListContext;
import ingen.oasis.interapp.plu.Specialization;
import ingen.oasis.specialization.cree.locator.Locator;
import ingen.oasis.specialization.cree.supervisor.Configuration;
import ingen.oasis.specialization.cree.supervisor.ConfigurationFactory;

import istad.chs.CHSC_PREFERENCES;
import istad.chs.UserContext;
import istad.chs.oasis.OASISTray;
import istad.chs.plu.loader.ListManager;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURER_PARTS_LIST;
import istad.io.Delimited;
import istad.math.BDMath;
import istad.util.StringExtras;

import java.awt.Component;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.StringReader;
import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import norian.io.RWFile;
import norian.io.TempFile;
import norian.json.JObject;
import norian.net.HTTPSession;
import norian.util.Debug;
import norian.util.Internet;
import norian.util.NString;



public class Specialization_PLU extends Specialization {

	/**
	 * Days added to the database time to set the end date of prices fetched one SKU at a time.
	 */
	final static int EXPIRES_IN_DAYS = 7;
	/**
	 * Lifetime of a cached bearer token, 2.8 seconds, so a burst of lookups reuses one token.
	 */
	final static int TIMEOUT_IN_MS = 2800;

	/**
	 * Bearer tokens keyed by client ID; a blank or null token is cached too.
	 */
	HashMap<String, String> hmBearer = new HashMap<String, String>();

	/**
	 * One expiry time for the whole token map: once it passes, the next call for any client ID
	 * fetches a new token and resets it.
	 */
	long  nTimeout = 0;

	@Override
	public boolean isSynchronized(PriceListContext plc) {
		// A non-blank customer ID means the list is not synchronized; a blank or null one means it
		// is.
		if (!StringExtras.isBlankNULL(plc.getCustomerID())) {
			return false;
		}
		return true;
	}

	/**
	 * Returns the quotes parts list for the user's assigned territory, or null if there is none,
	 * in which case the online update does nothing.
	 */
	CHSC_MANUFACTURER_PARTS_LIST getList(UserContext context, CHSC_MANUFACTURERS mfg) throws SQLException {
		return CHSC_MANUFACTURER_PARTS_LIST.getQuotesPartsList(context, mfg, context.getAssignedTerritoryID());
	}

	/**
	 * Reuses the cached token while it exists and the shared expiry has not passed. Otherwise it
	 * posts clientId and clientSecret as JSON to the "Security" URL and takes "access_token" from
	 * the reply. A missing token is logged but still cached and returned, so callers may send
	 * "Bearer null".
	 */
	public String getBearerToken(String strClientID, String strClientSecret) throws Exception {
		String strBearer = hmBearer.get(strClientID);
		
		long nNow = System.currentTimeMillis();
		
		if (strBearer==null || nNow>nTimeout) {
			String strURL = Locator.getURL("Security");
			
			JObject joRequest = new JObject();
			joRequest.set("clientId", strClientID);
			joRequest.set("clientSecret", strClientSecret);
	  	HTTPSession jp = new HTTPSession(strURL);
  		JObject joResponse = jp.postWithJsonConentType(joRequest);
  		
  		if (joResponse != null) {
  			strBearer = joResponse.getStringForKey("access_token");
  		}
  		
  		if (NString.blank(strBearer)) {
  			Debug.getInstance().log("No accesses for Cree services: "+(joResponse==null ? null : joResponse.getJSON()));
  		}
  		// request new token after timeout
			hmBearer.put(strClientID, strBearer);
  		// Example: a token fetched at time 10,000 ms is reused until 12,800 ms; the first call
  		// after that fetches again.
  		nTimeout = nNow + TIMEOUT_IN_MS;
		}
		
		return strBearer;
	}
	
	/**
	 * Returns true when at least one record was saved. Being synchronized, it runs one update at a
	 * time on this instance. Any exception ends the update early, so records saved before it stay
	 * saved.
	 */
	public synchronized boolean updatePricing(PriceListContext plc, String strCatalog) {
	boolean bDidDownload = false;

		UserContext context = plc.getContext();
		
		Date now = context.getDBTime();
		Calendar cal = Calendar.getInstance();
		cal.setTime(now);
		// Example: a database time of day 100 gives an expiry on day 107.
		cal.add(Calendar.DAY_OF_YEAR, EXPIRES_IN_DAYS);
		
		Date dateExpires = cal.getTime();
		
		try {
			Configuration cfgPrimary = ConfigurationFactory.getInstance().getPrimaryConfiguration(context);
			Configuration cfgManufacturer = ConfigurationFactory.getInstance().getConfiguration(context, plc.getManufacturerID());
		
			// The agency code is looked up by the context's territory and sent only with the price
			// query.
			String strAgencyCode = cfgPrimary.getCreeAgencyCodeForWorkgroup(plc.getTerritoryID());
	
			// Nothing is fetched when pricing is inactive for this manufacturer, or, below, when
			// no parts list exists.
			if (cfgManufacturer.isPricingActive()) {
		
				CHSC_MANUFACTURER_PARTS_LIST list =	getList(context, plc.getManufacturer());
		
				String strURL;
				
					if (list!=null) {
						
						String strBearer = getBearerToken(cfgPrimary.getClientID(), cfgPrimary.getClientSecret());
						
						// A trailing "%" makes the catalog a prefix search: "ABC%" becomes
						// skuStartsWith=ABC, and only part number and description are saved, with
						// no price or expiry.
						if (strCatalog.endsWith("%")) {
							strURL = Locator.getURL("Products");
							strURL += "?skuStartsWith="+Internet.url_encode(strCatalog.substring(0, strCatalog.length()-1));
	  					HTTPSession jp = new HTTPSession(strURL);
							jp.addHeader("Authorization", "Bearer " + strBearer);
	  			  	JObject joResponse = jp.getToJSON();
	  			  	// The reply counts only when status is "Success" and a "response" array is
	  			  	// present; anything else is logged and nothing is saved.
	  			  	if ((joResponse!=null) && NString.equals(joResponse.getStringForKey("status"), "Success") && (joResponse.getArrayForKey("response")!=null)) {
	  			  		ListManager lm = new ListManager(context, list);
	  			  		for(int n=0; n<joResponse.getArrayForKey("response").getSize(); n++) {
	  			  			JObject jo = joResponse.getArrayForKey("response").getObject(n);
	  			  			lm.setPartNumber(jo.getStringForKey("sku"));
	  						lm.setDescription(jo.getStringForKey("description"));
	  							
	  						lm.save();
	  	
	  						bDidDownload = true;
	  					} 
	  			  	} else {
	  			  		Debug.getInstance().log("Bad response from Cree service: "+joResponse);
	  			  	}
						} else {
							// An exact catalog number asks for that SKU's prices at the agency
							// code; the agency code is appended as is, without URL encoding.
							strURL = Locator.getURL("Prices");
							strURL += "?sku="+Internet.url_encode(strCatalog);
							strURL += "&agencyCode="+strAgencyCode;
	  					HTTPSession jp = new HTTPSession(strURL);
							jp.addHeader("Authorization", "Bearer " + strBearer);
	  			  	JObject joResponse = jp.getToJSON();
	  			  	if ((joResponse!=null) && NString.equals(joResponse.getStringForKey("status"), "Success") && (joResponse.getArrayForKey("response")!=null)) {
	  			  		ListManager lm = new ListManager(context, list);
	  			  		for(int n=0; n<joResponse.getArrayForKey("response").getSize(); n++) {
	  			  			JObject jo = joResponse.getArrayForKey("response").getObject(n);
	  			  			lm.setPartNumber(jo.getStringForKey("sku"));
	  						
	  						lm.setBookPrice(jo.getBigDecimalForKey("bookPrice"));
	  						lm.setBookCommission(jo.getBigDecimalForKey("bookCommissionRate"));
	  						// The low price and its commission rate are stored under the "Low"
	  						// price level.
	  						lm.setPrice("Low", jo.getBigDecimalForKey("lowPrice"), jo.getBigDecimalForKey("lowCommissionRate"));
	  						
	  						lm.setEffectiveEnd(dateExpires);
	  							
	  						lm.save();
	  	
	  						bDidDownload = true;
	  					} 
	  			  	} else {
	  			  		Debug.getInstance().log("Bad response from Cree service: "+joResponse);
	  			  	}
						}
					}
			}
		} catch (Exception ex) {
			String str = ex.toString();
			// Exceptions whose text contains "404" are dropped with no tray error and no log.
			if (!str.contains("404")) {
				OASISTray.showError("CREE pricing download - error encountered", str);
				istad.util.Debug.log(ex);
			}
		}
		
		return bDidDownload;
	}

	/**
	 * Finds the territory's quotes parts list, or creates and activates a new one with its labels,
	 * book code and path settings. An existing list gets its description stamped with the database
	 * time. In both cases the list is saved before it is returned.
	 */
	CHSC_MANUFACTURER_PARTS_LIST getListOrCreate(UserContext context, CHSC_MANUFACTURERS mfg) throws SQLException {
		CHSC_MANUFACTURER_PARTS_LIST list = CHSC_MANUFACTURER_PARTS_LIST.getQuotesPartsList(context, mfg, context.getAssignedTerritoryID());
		if (list == null) {
				list = new CHSC_MANUFACTURER_PARTS_LIST(context, mfg, "new", "Auto Created");
				list.setLevel1Label("Price");
				list.setBookCode(1);
				list.setLevel1QPath(1);
				list.setLevel1OPath(1);
				list.setBookQPath(2);
				list.setBookOPath(2);
				list.activate(context);
		} else {
				list.setDescription("Updated: "+context.getDBTime());
		}
		list.save(context.getAnyConnection());
		return list;
	}

	/**
	 * Imports the full price file. It does nothing unless an SFTP password preference is set.
	 * Errors are shown in the tray and logged, and the session is disconnected in every case.
	 */
	public void updatePricing(Component cmp, UserContext context, CHSC_MANUFACTURERS mfg) {
	  
	  Date now = context.getDBTime();
	  Calendar cal = Calendar.getInstance();
	  cal.setTime(now);
	  // File prices expire six months after the database time, not after the seven days used for
	  // single-SKU lookups.
	  cal.add(Calendar.MONTH, 6);
	  Date dateExpires = cal.getTime();

	  // Progress is reported every 1000 blocks while downloading and every 1000 non-blank rows
	  // while importing.
	  int nProgressThreshold = 1000;

	  String strHost = CHSC_PREFERENCES.getPreference("CREE_FTP_HOST", "portal.cree.com");
	  String strUser = CHSC_PREFERENCES.getPreference("CREE_FTP_USER", "");
	  String strPass = CHSC_PREFERENCES.getPreference("CREE_FTP_PASS", "");
	  String strPriceFilePath = CHSC_PREFERENCES.getPreference("CREE_FTP_FILEPATH", "/Price Lists/Lighting/");
	  
		if (!StringExtras.isBlankNULL(strPass)) {
			Session session = null;
			try {
				JSch jsch = new JSch();
				// Host keys are checked against ~/.ssh/known_hosts with strict checking, so an
				// unknown host makes connect throw and the outer catch reports it.
				jsch.setKnownHosts(System.getProperty("user.home") + File.separator + ".ssh" + File.separator + "known_hosts");
				session = jsch.getSession(strUser, strHost, 22);
				session.setPassword(strPass);
				session.setConfig("StrictHostKeyChecking", "yes");
				session.connect();
				if (session.isConnected()) {
					Channel channel = session.openChannel("sftp");
					channel.connect();
					if (channel.isConnected()) {
						
						File fileT = TempFile.createTempFile("Pricelist.csv");
						FileOutputStream fos = new FileOutputStream(fileT);
						
						ChannelSftp sftp = (ChannelSftp)channel;
						
						try {
							// A failed change of directory is reported and logged, but the
							// download still tries to get the file from the current directory.
							sftp.cd(strPriceFilePath);
						} catch (Exception ex) {
							OASISTray.showInformation("CREE pricing download", "Encountered a problem.  Please check your log file.");
							istad.util.Debug.log(ex);
						}

						InputStream is = sftp.get("Cree_Price_List_For_OASIS_Import.csv");
						
						if (is!=null) {
							OASISTray.showInformation("CREE pricing download", "Now downloading price files for CREE.");
							byte[] bytes = new byte[1024];
							int nRead;
							int nProgress = 0;
							int nTotal = 0;
							Date date = new Date();
							System.out.println((""+date)+"  CREE pricing download.  Now downloading price file from CREE location.");
							// Copies 1024-byte blocks until read returns zero or less; every 1000
							// blocks, about 1 MB, it commits the context and prints the block
							// count.
							nRead = is.read(bytes);
							while(nRead>0) {
								fos.write(bytes, 0, nRead);
								nProgress += 1;
								nTotal += 1;
								if (nProgress==nProgressThreshold) {
									context.commit();
					        date = new java.util.Date();
									System.out.println((""+date)+"  CREE pricing download.  Now downloading price file from CREE location.  Block #"+nTotal);
									nProgress = 0;
								}
								nRead = is.read(bytes);
							}
						} 
						
						fos.close();
						is.close();
					
						// The whole file is read into memory and decoded with the platform default
						// charset.
						byte[] bytes = RWFile.readBytes(fileT);
						if (bytes!=null) {
							OASISTray.showInformation("Processing CREE price list - please wait", "decoding and applying price list updates. This may take some time.");
							
							Delimited df = new Delimited(new StringReader(new String(bytes)));
											
							// Reads successive lines as headers until one holds a "Product Name"
							// column, so rows above the real header are skipped.
							while(df.getHeader("Product Name")<0)
								df.readHeaders();
							
							int nMFGPart = df.getHeader("Product Code");
							// Without a "Product Code" column no rows are applied, though the temp
							// file is still deleted.
							if (nMFGPart>=0) {
								int nPartNumber = df.getHeader("Product Name");
								int nDescription = df.getHeader("Description");
							  int nPrice12 = df.getHeader("Price Book 12 Percent");
							  int nComm12 = df.getHeader("Commission 12 Percent");
							  int nPrice10 = df.getHeader("Price Book 10 Percent");
							  int nComm10 = df.getHeader("Commission 10 Percent");
							  int nPrice7 = df.getHeader("Price Book 7 Percent");
							  int nComm7 = df.getHeader("Commission 7 Percent");
							  int nPrice5 = df.getHeader("Price Book 5 Percent");
							  int nComm5 = df.getHeader("Commission 5 Percent");
							  int nPrice4 = df.getHeader("Price Book 4 Percent");
							  int nComm4 = df.getHeader("Commission 4 Percent");
							  int nPrice3 = df.getHeader("Price Book 3 Percent");
							  int nComm3 = df.getHeader("Commission 3 Percent");
								
								ListManager lm = new ListManager(context, getListOrCreate(context, mfg));
								
								int nProgress = 0;
								int nTotal = 0;
								while(df.readLine()!=null) {
									
									// Rows with a blank product code are skipped and not counted
									// toward progress.
									if (!StringExtras.isBlankNULL(df.get(nMFGPart))) {
										
										nProgress += 1;
										nTotal += 1;
										if (nProgress==nProgressThreshold) {
						          Date date = new java.util.Date();
						          System.out.println((""+date)+"  CREE pricing download.  Processing record #"+nTotal);
						          nProgress = 0;
										}
	
										// Called for its effect on lm before the setters; its
										// return value is not used.
										lm.getMaterialNumber(df.get(nMFGPart)); 
										
										lm.setPartNumber(df.get(nPartNumber));
										lm.setDescription(df.get(nDescription));
										lm.setMFGPartNumber(df.get(nMFGPart));
										
										lm.setEffectiveStart(now);
										lm.setEffectiveEnd(dateExpires);

										// Records which commission level supplied the book price;
										// 0 means none did, and then no price levels are set.
										int nBookSetTo = 0;

							      BigDecimal bdCommLevel12 = df.getBigDecimal(nComm12);
							      BigDecimal bdCommLevel10 = df.getBigDecimal(nComm10);
							      BigDecimal bdCommLevel7 = df.getBigDecimal(nComm7);
							      BigDecimal bdCommLevel5 = df.getBigDecimal(nComm5);
							      BigDecimal bdCommLevel4 = df.getBigDecimal(nComm4);
							      BigDecimal bdCommLevel3 = df.getBigDecimal(nComm3);

							      // book price comes from the highest commission level that is set
							      if (!BDMath.isZero(bdCommLevel12)) {
							      	lm.setBookPrice(df.getBigDecimal(nPrice12));
							      	lm.setBookCommission(df.getBigDecimal(nComm12));
							      	nBookSetTo = 12;
							      } else if (!BDMath.isZero(bdCommLevel10)) {
							      	lm.setBookPrice(df.getBigDecimal(nPrice10));
							      	lm.setBookCommission(df.getBigDecimal(nComm10));
							      	nBookSetTo = 10;
							      } else if (!BDMath.isZero(bdCommLevel7)) {
							      	lm.setBookPrice(df.getBigDecimal(nPrice7));
							      	lm.setBookCommission(df.getBigDecimal(nComm7));
							      	nBookSetTo = 7;
							      } else if (!BDMath.isZero(bdCommLevel5)) {
							      	lm.setBookPrice(df.getBigDecimal(nPrice5));
							      	lm.setBookCommission(df.getBigDecimal(nComm5));
							      	nBookSetTo = 5;
							      } else if (!BDMath.isZero(bdCommLevel4)) {
							      	lm.setBookPrice(df.getBigDecimal(nPrice4));
							      	lm.setBookCommission(df.getBigDecimal(nComm4));
							      	nBookSetTo = 4;
							      } else if (!BDMath.isZero(bdCommLevel3)) {
							      	lm.setBookPrice(df.getBigDecimal(nPrice3));
							      	lm.setBookCommission(df.getBigDecimal(nComm3));
							      	nBookSetTo = 3;
							      }
									
							      // The "Price" level takes the first non-zero price in the order
							      // 7, 10, 5, 4, 3, skipping the level already used for the book
							      // price. Example: if commission 12 is zero and commission 10 is
							      // 0.10, the book price comes from level 10; then a non-zero
							      // price at level 7 becomes "Price". Level 12 is never used here.
							      if (nBookSetTo!=0) {
								      if (!BDMath.isZero(df.getBigDecimal(nPrice7)) && nBookSetTo!=7) {
								      	lm.setPrice("Price", df.getBigDecimal(nPrice7), df.getBigDecimal(nComm7));
								      } else if (!BDMath.isZero(df.getBigDecimal(nPrice10)) && nBookSetTo!=10) {
								      	lm.setPrice("Price", df.getBigDecimal(nPrice10), df.getBigDecimal(nComm10));
								      } else if (!BDMath.isZero(df.getBigDecimal(nPrice5)) && nBookSetTo!=5) {
								      	lm.setPrice("Price", df.getBigDecimal(nPrice5), df.getBigDecimal(nComm5));
								      } else if (!BDMath.isZero(df.getBigDecimal(nPrice4)) && nBookSetTo!=4) {
								      	lm.setPrice("Price", df.getBigDecimal(nPrice4), df.getBigDecimal(nComm4));
								      } else if (!BDMath.isZero(df.getBigDecimal(nPrice3)) && nBookSetTo!=3) {
								      	lm.setPrice("Price", df.getBigDecimal(nPrice3), df.getBigDecimal(nComm3));
								      } 
							      }
							      
							      lm.save();
										
									} //if
								} //while

								// Clears every price-list cache after the import so later lookups
								// read the new rows.
								PriceList.getInstance().clearCacheAll(context);
							} //if 
						} //if
						fileT.delete();
					}
				} 
				// Shown whenever no exception was thrown, even if the channel did not connect or
				// nothing was applied.
				OASISTray.showInformation("CREE pricing download - complete", "Please open the CREE price list and review.");
        Date date = new java.util.Date();
        System.out.println((""+date)+"  CREE pricing download.  Process Complete");
			} catch (Exception ex) {
				OASISTray.showError("CREE pricing download - error encountered", ex.toString());
				istad.util.Debug.log(ex);
			} finally {
				// Closes the SFTP channel with the session.
				if (session!=null) {
					session.disconnect();
				}
			}
		}
	}

}
