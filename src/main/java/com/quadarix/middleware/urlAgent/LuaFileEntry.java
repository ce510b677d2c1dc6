/*
 * One asset-copy instruction read from the manifest. It holds the source asset folder, the
 * destination folder under app files, and the file name, stored in content. toString joins all
 * three with colons.
 */
package com.quadarix.middleware.urlAgent;

class LuaFileEntry
{
  String sourcePath;
  String destPath;
  String content;

  public String getSourcePath()
  {
    return this.sourcePath;
  }

  public void setSourcePath(String path)
  {
    this.sourcePath = path;
  }

  public String getDestPath()
  {
    return this.destPath;
  }

  public void setDestPath(String path)
  {
    this.destPath = path;
  }

  public String getContent()
  {
    return this.content;
  }

  public void setContent(String path)
  {
    this.content = path;
  }

  @Override
  public String toString()
  {
    return this.sourcePath + ":" + this.destPath + ":" + this.content;
  }
}
