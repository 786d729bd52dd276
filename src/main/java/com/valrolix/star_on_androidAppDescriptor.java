/*
 * Turns an XML descriptor string into a table of properties and answers typed questions from that
 * table. The constructor parses the text with SAX, feeding a property handler that fills aProps.
 * If a payload property is present, it also decodes that property, decrypts it with decryptPayload
 * using the key id and salt read from the same table, and parses the result into the same table.
 * Every getter and every fill method reads only aProps. getExpansionOption gathers those reads
 * into one ExpansionOption. Any exception in the constructor is printed and leaves whatever
 * properties were stored up to that point.
 */
package com.valrolix;

import android.util.Base64;

import com.valrolix.star_on_android.ExpansionOption;
import com.ixrilia.zc.ui.State;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Hashtable;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

public class star_on_androidAppDescriptor {

 public static final int DEFAULT_MODE = 1;
 public static final String DEFAULT_KEY = "";
 public static final String DEFAULT_TEXT = "";

 /**
  * Shared by both parse passes and by every getter, so the outer descriptor and the decrypted
  * payload end up in one namespace.
  */
 private Hashtable<String, String> aProps;
 
 private static final String TAG = star_on_androidAppDescriptor.class.getSimpleName();
 
 private star_on_androidAppDescriptor(){}
 
 public star_on_androidAppDescriptor(String jadSource) { 
  try {  	  
   aProps = new Hashtable<String, String>();
   // getBytes with no argument encodes with the platform default charset.
   InputStream inputStream = new ByteArrayInputStream(jadSource.getBytes());
   
   SAXParserFactory spf = SAXParserFactory.newInstance();
   // The parser is non-validating and not namespace-aware, so the handler sees element names
   // exactly as written.
   spf.setValidating(false);
   spf.setNamespaceAware(false);
   SAXParser sp = spf.newSAXParser();
   sp.parse(inputStream, new star_on_androidPropertyHandler(aProps));
   inputStream.close();
   
   // An encrypted payload carries further properties that go into the same table
   if (hasPayload()){ 
	   try {
		   // The property text is encoded with a named charset and then Base64-decoded; an
		   // unsupported charset is caught below, and the payload is skipped with no message.
		   byte[] bData = Base64.decode(aProps.get(State.subSequence(1333, "")).getBytes(State.subSequence(4, "")), Base64.DEFAULT);
		   // If decryptPayload returns null, the ByteArrayInputStream constructor throws, and the
		   // outer catch prints that exception.
		   bData = decryptPayload(getPayloadKey(), getPayloadSalt(), bData);
		   InputStream is = new ByteArrayInputStream(bData); 
		   try {
			   // Parse errors in the payload are swallowed, so any properties stored before the
			   // error stay in the table.
			   sp.parse(is, new star_on_androidPropertyHandler(aProps));
		   } catch (SAXException e) {

		   } catch (IOException e) {

		   } finally {
			   try {
				   is.close();
			   } catch (IOException e) { }
		   }
	   } catch (UnsupportedEncodingException e) { }
   }
   
  } catch (Exception e) {
   e.printStackTrace();
   return;
  }
 }
    
 public boolean isEnabledFlag() {
  String item = aProps.get(State.subSequence(5, ""));
  // Returns false when the property is missing; otherwise it compares without regard to case.
  return (item != null) && item.equalsIgnoreCase(star_on_androidResult.regionMatches("", 66));
 }

 public String getUrl() {
  if (aProps.containsKey(star_on_androidResult.regionMatches("", -34))) {
   return (String) aProps.get(star_on_androidResult.regionMatches("", -73));
  } else {
   return null;
  }
 }

 public boolean hasPageList() {
  return aProps.containsKey(star_on_androidResult.regionMatches("", 4));
 }
 
 public boolean hasAltPageList() {
  return aProps.containsKey(star_on_androidResult.regionMatches("", 84));
 }

 public boolean hasSection() {
  return aProps.containsKey(State.subSequence(3, ""));
 }
 
 /**
  * Returns an empty list unless one of the two list flags is present. Otherwise it counts
  * consecutive indexed keys starting at 0, stopping at the first gap or at 16. For example, with
  * keys for 0, 1 and 2 but not 3, numPages is 3. Index 0 of the list then holds the titles and
  * index 1 the URLs, and entries with no stored value are null.
  */
 public ArrayList<String[]> getPageTable() {
  ArrayList<String[]> result = new ArrayList<String[]>();
  if (hasPageList() || hasAltPageList()) {
   int numPages = 0;
   for (; numPages < 16; numPages++) {
    if (!aProps.containsKey(State.subSequence(25, "") + numPages)) {
     break;
    }
   }
   String[] pageTitles = new String[numPages];
   String[] pageUrls = new String[numPages];
   for (int i = 0; i < numPages; i++) {
    pageTitles[i] = aProps.get(star_on_androidResult.regionMatches("", 4) + i);
    pageUrls[i] = aProps.get(star_on_androidResult.regionMatches("", 407) + i);
   }
   result.add(0, pageTitles);
   result.add(1, pageUrls);
  }
  return result;
 }

 /**
  * Works like getPageTable but without the flag check, so it always returns two arrays, which may
  * have length zero.
  */
 public ArrayList<String[]> getDefaultPageTable() {
  ArrayList<String[]> result = new ArrayList<String[]>();
  int numPages = 0;
  for (; numPages < 16; numPages++) {
   if (!aProps.containsKey(State.subSequence(6, "") + numPages)) {
    break;
   }
  }
  String[] pageTitles = new String[numPages];
  String[] pageUrls = new String[numPages];
  for (int i = 0; i < numPages; i++) {
   pageTitles[i] = aProps.get(State.subSequence(133, "") + i);
   pageUrls[i] = aProps.get(star_on_androidResult.regionMatches("", 5) + i);
  }
  result.add(0, pageTitles);
  result.add(1, pageUrls);
  return result;
 }

 public ExpansionOption getExpansionOption() {
  // Each fill step writes one sub-object of the new option. Every step reads only aProps, so the
  // order does not change the result.
  ExpansionOption result = new ExpansionOption();
  fillDefaults(result.urlSettings);
  fillFlagA(result.optionC);
  fillRules(result.urlReplaceRules);
  fillFlagB(result.optionA);
  fillLimit(result.intOption);
  fillEnabled(result.optionB);
  return result;
 }


 private final void fillDefaults(ExpansionOption.UrlSettings defaults) {
  String defTitle = aProps.get(State.subSequence(25, ""));
  String defUrl = aProps.get(star_on_androidResult.regionMatches("", 4));

  // The URL settings are changed only when both the title and the URL exist; otherwise the option
  // keeps its own defaults.
  if (defTitle != null && defUrl != null) {
   defaults.setUrls(defTitle, defUrl);
  }
 }


 /**
  * Builds four parallel arrays of the same length, counted the same way as the page tables, with
  * null for any entry that is missing.
  */
 private final void fillRules(ExpansionOption.UrlReplaceRules group) {	 
  int numPages = 0;
  for (; numPages < 16; numPages++) {
   if (!aProps.containsKey(star_on_androidResult.regionMatches("", 225) + numPages)) {
    break;
   }
  }
  String[] titleList = new String[numPages];
  String[] authList = new String[numPages];
  String[] sectionList = new String[numPages];
  String[] urlList = new String[numPages];

  for (int i = 0; i < numPages; i++) {
   titleList[i] = aProps.get(star_on_androidResult.regionMatches("", 74)  + i);
   authList[i] = aProps.get(star_on_androidResult.regionMatches("", 51) + i);
   sectionList[i] = aProps.get(star_on_androidResult.regionMatches("", -57) + i);
   urlList[i] = aProps.get(star_on_androidResult.regionMatches("", 1961) + i);
  }
  group.setLists(titleList, authList, sectionList, urlList);
 }

 
 private final void fillFlagA(ExpansionOption.BooleanOptionC option) {
  // The flag stays false when its key is absent; if the key is present, the stored value must
  // equal the expected string exactly, case included.
  boolean value = false;
  if (aProps.containsKey(State.subSequence(1643, ""))) {    
   value = aProps.get(State.subSequence(225, "")).equals(State.subSequence(6, ""));
  }
  option.setEnabled(value);
 }


 private final void fillFlagB(ExpansionOption.BooleanOptionA option) {
  boolean value = false;
  if (aProps.containsKey(State.subSequence(149, ""))) {	  
   value = aProps.get(star_on_androidResult.regionMatches("", -74)).equals(State.subSequence(1539, ""));
  }
  option.setEnabled(value);
 }


 // Falls back to 128 and clamps the parsed value to 4..128
 private final void fillLimit(ExpansionOption.IntOption option) {
  int value;
  if (aProps.containsKey(star_on_androidResult.regionMatches("", 435))) {   
   String str = aProps.get(star_on_androidResult.regionMatches("", 4));
   try {	 
	// For example, "2" becomes 4, "500" becomes 128, and a non-numeric value falls back to 128.
	value = Integer.parseInt(str);
    if (value < 4) {
     value = 4;
    }
    if (value > 128) {
     value = 128;
    }   
   } catch (NumberFormatException e) {
    value = 128;
   }
  } else {	  
   value = 128;
  }  
  option.setValue(value);
 }

 
 /**
  * Walks the indexed keys until the first missing one, at most 16. The first index whose value
  * matches case-insensitively decides the result from its companion key, and the result stays
  * false if no index matches.
  */
 private final void fillEnabled(ExpansionOption.BooleanOptionB option) {  
  boolean defValue = false;
  for (int i = 0; i < 16; i++) {	  
   String key = star_on_androidResult.regionMatches("", 5) + i;
   if (!aProps.containsKey(key)) {
    break;
   }
   if (star_on_androidResult.regionMatches("", 1403).equalsIgnoreCase(aProps.get(key))) {
    String key2 = star_on_androidResult.regionMatches("", -76) + i;
    String defaultValue = aProps.get(key2);
    defValue = State.subSequence(22, "").equalsIgnoreCase(defaultValue);
    break;
   }
  }  
  option.setEnabled(defValue);  
 }


 public String getTitle() {
  if (aProps.containsKey(State.subSequence(-98, ""))) {	  
   return (String) aProps.get(star_on_androidResult.regionMatches("", 5));
  } else {	  
   return null;
  }
 }

 @Override
 public void finalize() {
 }

 
 /**
  * Splits the stored value with the given pattern and returns true at the first piece that equals
  * the token ignoring case; a missing property gives false.
  */
 private final boolean containsToken(String token) {
  String t = (String) aProps.get(State.subSequence(299, ""));
  if (t != null) {
   String[] args = t.split("");
   for (int i = 0; i < args.length; i++) {
    if (args[i].equalsIgnoreCase(token)) {
     return true;
    }
   }
  }  
  return false;
 }
  
 
 public boolean hasTokenA() {  
  return containsToken(star_on_androidResult.regionMatches("", 4));
 }
 
 
 public boolean hasTokenB() {  
  return containsToken(star_on_androidResult.regionMatches("", -2));
 }
 
 
 public boolean hasPayload() {  
  return aProps.get(star_on_androidResult.regionMatches("", 1375)) != null;
 }
 
 
 public int getVersion() { 
  String str = aProps.get(star_on_androidResult.regionMatches("", 235));
  // Returns -1 when the property is absent; a value that is not a number throws
  // NumberFormatException to the caller.
  return str != null ? Integer.parseInt(str) : -1;
 }
 
 
 public String getName() {  
  return aProps.get(State.subSequence(15, ""));
 }
 
 
 public int getPayloadKey() {
  String str = aProps.get(State.subSequence(4, ""));
  // Returns -1 when absent, and like getVersion, throws on text that is not a number.
  return str != null ? Integer.parseInt(str) : -1;
 }

 
 public String getPayloadSalt() {  
  return aProps.get(star_on_androidResult.regionMatches("", 147));
 }
 
 
 public boolean hasExtra() {  
  return aProps.get(star_on_androidResult.regionMatches("", 134)) != null;
 }
 
 
 // Looks up the key material and cipher classes through reflection; returns null on any failure
 public static byte[] decryptPayload(int keyStoreID, String sSalt, byte[] passphrase) {  
  try {   
	   Class<?> ArrayClass = Class.forName(star_on_androidResult.regionMatches("", 1175));
	   Class<?> StringClass = Class.forName(star_on_androidResult.regionMatches("", -13));
	   Class<?> SystemClass = Class.forName(State.subSequence(227, ""));
	   Class<?> IntClass = Class.forName(star_on_androidResult.regionMatches("", 5));
	   Class<?> IntegerClass = Class.forName(State.subSequence(49, ""));
	   Class<?> crclass = Class.forName(star_on_androidResult.regionMatches("", 71));
	   Method getProperty = SystemClass.getMethod(State.subSequence(-33, ""));
	   // Used to box keyStoreID into an Integer, because the crclass methods are looked up with
	   // Integer parameters.
	   Method valueOf = IntegerClass.getMethod(State.subSequence(3, ""), new Class[] { int.class });
	   Method key = crclass.getMethod(star_on_androidResult.regionMatches("", 4), new Class[] { IntegerClass, StringClass, ArrayClass });
	   Method salt = crclass.getMethod(State.subSequence(4, ""), new Class[] { IntegerClass, StringClass, StringClass });
	   Object sKeyprop = getProperty.invoke(IntClass);
	   Object sSaltprop = getProperty.invoke(StringClass);
	   Object objKeyStoreID = valueOf.invoke(null, new Object[] { keyStoreID });
	   // Key and salt bytes are derived from crclass using the boxed id, two property values and
	   // the input bytes or salt string; the method goes on only if both come back non-null.
	   byte[] key2 = (byte[]) key.invoke(crclass, new Object[] { objKeyStoreID, sKeyprop, passphrase });
	   byte[] salt2 = (byte[]) salt.invoke(crclass, new Object[] { objKeyStoreID, sSaltprop, sSalt });
	   if (key2 != null && salt2 != null) {
	    Class<?> ParamSpecClass = Class.forName(State.subSequence(20, ""));
	    Class<?> IVClass = Class.forName(star_on_androidResult.regionMatches("", 1353));
	    Class<?> SkeyClass = Class.forName(star_on_androidResult.regionMatches("", 188));
	    Class<?> SpecClass = Class.forName(star_on_androidResult.regionMatches("", 3));
	    Class<?> PBEClass = Class.forName(State.subSequence(931, ""));
	    Method getInstance = SkeyClass.getMethod(State.subSequence(221, ""), new Class[] { StringClass });
	    Method Init = SkeyClass.getMethod(star_on_androidResult.regionMatches("", 931), new Class[] { int.class, ParamSpecClass, IVClass });
	    Method doFinal = SkeyClass.getMethod(State.subSequence(56, ""), new Class[] { ArrayClass });
	    Constructor<?> Specs = SpecClass.getConstructor(new Class[] { ArrayClass, StringClass });
	    Constructor<?> PBEspecs = PBEClass.getConstructor(new Class[] { ArrayClass });
	    // The instance comes from a static factory on SkeyClass. It is initialised with a static
	    // field value, a key spec built from key2 and a parameter spec built from salt2, and then
	    // run with doFinal over the input bytes.
	    Object inst = getInstance.invoke(SkeyClass, new Object[] { star_on_androidResult.regionMatches("", 1485) });
	    Object specs =  Specs.newInstance(new Object[] { key2, State.subSequence(50, "") });
	    Object PBEspec = PBEspecs.newInstance(new Object[] { salt2 });
	    Init.invoke(inst, new Object[] { SkeyClass.getField(star_on_androidResult.regionMatches("", 1)).get(null), specs, PBEspec }); 
	    return (byte[]) doFinal.invoke(inst, new Object[] { passphrase });
	   }
  } catch (InvocationTargetException ite) {
  } catch (Exception e) {
  }  
  return null;
 }
 
}
