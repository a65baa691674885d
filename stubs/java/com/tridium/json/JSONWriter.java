// Stand-in for the host framework (see README): hands on to org.json's writer.
package com.tridium.json;

import java.io.Writer;

public class JSONWriter extends org.json.JSONWriter
{
  public JSONWriter(Writer writer) { super(writer); }
}
