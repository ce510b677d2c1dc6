/*
 * Installs bundled Lua scripts and manages script files on disk. copyAndMark reads an XML manifest
 * from assets through loadFileList and copies each listed asset under the app files directory
 * through copyAssets. On success it records a per-name copied flag and the manifest version. Other
 * helpers delete a directory tree and extract a zip, refusing entries that resolve outside the
 * target directory.
 */
package com.quadarix.middleware.urlAgent;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class LuaFileUtils {

	  /**
	   * Set by loadFileList from the manifest's <ver> element and read by copyAndMark. It
	   * therefore holds the copied version only after a manifest has been loaded in this process,
	   * and it is not synchronized.
	   */
	  private static String oriVersion="";
	  
	  private static String getFilesPath(Context context)
	  {
	    return context.getFilesDir().getPath();
	  }
	  
	  private static void loadFileList(Context context, String configFilePath, List<LuaFileEntry> fileList) throws IOException, ParserConfigurationException, SAXException
	  {
	    InputStream configIS = context.getResources().getAssets().open(configFilePath);
	    try {

	    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
	    DocumentBuilder db = dbf.newDocumentBuilder();
	    Document doc = db.parse(configIS);
	    Element configElement = doc.getDocumentElement();
	  
	    Node versionNode = configElement.getElementsByTagName("rootpath").item(0);
	    NodeList resourceNodes = configElement.getElementsByTagName("file");
	    String versionString = configElement.getElementsByTagName("ver").item(0).getTextContent();
	     oriVersion=versionString;
	    for (int i = 0; i < resourceNodes.getLength(); ++ i)
	    {
	      Element fileElement = (Element)resourceNodes.item(i);
	      LuaFileEntry entry = new LuaFileEntry();
	      String sourcePath = fileElement.getAttribute("src");
	      String destPath   = fileElement.getAttribute("des");
	      String path = fileElement.getTextContent();
	      entry.setSourcePath(sourcePath);
	      if (destPath.equals(""))
	      {
	        entry.setDestPath(versionNode.getTextContent() +File.separator +  versionString);
	      }else{
	        entry.setDestPath(versionNode.getTextContent() + File.separator +  versionString + File.separator + destPath);
	      }
	      entry.setContent(path);
	      fileList.add(entry);
	    }

	    } finally {
	    configIS.close();
	    }
	  }

	  /**
	   * Returns false until copyAndMark has recorded a successful copy under this name in the
	   * ScriptFileUtils preferences.
	   */
	  public static boolean isCopied(Context context, String verName)
	  {
	    SharedPreferences sp = context.getSharedPreferences("ScriptFileUtils", Context.MODE_PRIVATE);
	      
	    boolean isCopied = false;
	    if (context != null)
	    {
	      isCopied = sp.getBoolean(verName, false);
	    }
	    return isCopied;
	  }

	  /**
	   * The flag and version are written only after every asset copied, so a failed copy leaves
	   * the flag false and a later init tries again.
	   */
	  public static boolean copyAndMark(Context context, String manifestFilePath, String verName)
	  {
	    boolean succeed = copyAssets(context, manifestFilePath);
	    if ((succeed) && (context != null))
	    {
	      SharedPreferences sp = context.getSharedPreferences("ScriptFileUtils", Context.MODE_PRIVATE);
	      sp.edit().putBoolean(verName, true).commit();
	      LuaConfig cfg=new LuaConfig(context);
	      Log.i("ScriptFileUtils", "oriVersion---------->"+oriVersion);
		  cfg.setLuaVersion(oriVersion);
	      
	      
	    }
	    return succeed;
	  }
	  /**
	   * Deletes children depth-first, then the directory itself. It returns true whenever the path
	   * existed, even if some deletes failed, and false only when the path is missing.
	   */
	  public static boolean deleteRecursive(File oldDir)
      {
          boolean result= false;
          if (oldDir.exists())
          {
             
              if (oldDir.isFile()) {
                  oldDir.delete();
              }
              else if (oldDir.isDirectory()) {
                  File[] filelist = oldDir.listFiles();
                  for (int i = 0; i < filelist.length; i++) {
                      File oldPath = filelist[i];
                      deleteRecursive(oldPath);
                  }
                  oldDir.delete();
              }
              result = true;
          }
          else {
              System.out.println("del files not exist");
          }
          return result;
      }
	  /**
	   * Extracts every entry under dstPath, creating dstPath first if needed. Any exception,
	   * including a rejected entry path, makes it return false, and files already written stay on
	   * disk.
	   */
	  public static boolean unzip(String srcFile, String dstPath)
      {
          boolean result = false;
          ZipInputStream zipInputStream = null;
          FileOutputStream fos = null;
          try
          {
              zipInputStream = new ZipInputStream(new FileInputStream(srcFile));
              File f = new File(dstPath);
              if (!f.exists())
              {
                  f.mkdirs();
              }
              ZipEntry entry;
              while ((entry = zipInputStream.getNextEntry()) != null)
              {
                  // create file or directory
                  if (entry.isDirectory())
                  {
                      String dName = entry.getName();
                      // Directory entry names end with "/", which is dropped before resolving the
                      // folder.
                      dName = dName.substring(0, dName.length() - 1);
                      File nFolder = entryFile(dstPath, dName);
                      nFolder.mkdir();
                  }
                  else
                  {
                      // A file's parent folder must already exist, coming from an earlier
                      // directory entry; otherwise createNewFile throws and the unzip fails.
                      File file = entryFile(dstPath, entry.getName());
                      file.createNewFile();
                      fos = new FileOutputStream(file);
                      byte[] buffer = new byte[10*1024];
                      while (true)
                      {
                          int readBytes = zipInputStream.read(buffer);
                          if (readBytes == -1)
                          {
                              break;
                          }
                          fos.write(buffer, 0, readBytes);
                      }
                      fos.flush();
                      fos.close();
                  }
              }
              zipInputStream.close();
              return true;
          }
          catch (Exception e)
          {
              e.printStackTrace();
          }
          finally
          {
              closeQuietly(fos);
              closeQuietly(zipInputStream);
              
          }
          return result;
      }

	  
	  /**
	   * Resolves an entry against dstPath and rejects any result outside it. For example, with
	   * dstPath "/data/x", the name "../y" resolves to "/data/y" and is rejected. Checking
	   * basePath plus the separator also rejects "/data/x2", which shares the text prefix.
	   */
	  private static File entryFile(String dstPath, String name) throws IOException
	  {
	    String basePath = new File(dstPath).getCanonicalPath();
	    File file = new File(dstPath + File.separator + name);
	    String path = file.getCanonicalPath();
	    if (!path.equals(basePath) && !path.startsWith(basePath + File.separator))
	    {
	      throw new IOException("Zip entry outside target directory: " + name);
	    }
	    return file;
	  }

	  /**
	   * Close errors are ignored, so cleanup in finally blocks cannot hide the original result.
	   */
	  private static void closeQuietly(Closeable c)
	  {
	    if (c != null)
	    {
	      try { c.close(); } catch (IOException e) { }
	    }
	  }

	  /**
	   * For each manifest entry, opens the asset from fileName or src/fileName when src is "root",
	   * and writes it to files/dest/fileName or files/fileName when dest is "root". Any failure
	   * returns false and leaves earlier copies in place.
	   */
	  private static boolean copyAssets(Context context, String configFilePath)
	  {
	    InputStream in = null;
	    OutputStream out = null;
	    try {
	      String filePath = getFilesPath(context);
	      List<LuaFileEntry> fileList = new ArrayList();
	      loadFileList(context, configFilePath, fileList);
	      for (int i = 0; i < fileList.size(); ++i)
	      {

	        String srcPath = fileList.get(i).getSourcePath();
	        String dstPath = fileList.get(i).getDestPath();
	        String fileName = fileList.get(i).getContent();
        if(srcPath.equals("root")){
        	  in = context.getResources().getAssets().open(fileName);
          }else{
        	   in = context.getResources().getAssets().open(srcPath + File.separator + fileName);  
          }
	     
	        byte[] buffer = new byte[10*1024];
	       if(  !dstPath.equals("root")){
	        // Folders are created one level at a time; for example, "luas/3/lib" creates
	        // files/luas/, then files/luas/3/, then files/luas/3/lib/.
	        String[] paths = dstPath.split("/");
	        String createPath="";
	        for(int p=0;p<paths.length;p++){
	        	createPath+=paths[p]+File.separator;
	        	File folder = new File(filePath+ File.separator+createPath);
	        	if(!folder.exists()){
	        		folder.mkdir();
	        	}
	        }
	      
              out = new FileOutputStream(filePath + File.separator + dstPath + File.separator + fileName);
	       }else{
	    	   out = new FileOutputStream(filePath + File.separator  + fileName); 
	       }
	        int readBytes;
	        while ((readBytes = in.read(buffer)) != -1)
	        {	        
	          out.write(buffer, 0, readBytes);
	        }
	        // Each pair of streams is closed per file; the finally block closes only the last
	        // pair, which covers an exception partway through.
	        in.close();
	        out.close();
	      }
	      return true;
	    } catch (Exception e) {
	      e.printStackTrace();
	    } finally {
	      closeQuietly(in);
	      closeQuietly(out);
	    }
	    return false;
	  }
	 
}
