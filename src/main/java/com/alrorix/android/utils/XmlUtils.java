/*
 * Turns objects into JDOM element trees by reading their fields through reflection, writes
 * elements out as tag text, and parses XML from a string, file or URL. All four parsers share a
 * resolver that turns external entities into empty content, and each prints the exception and
 * returns null when parsing fails. Instance settings control the output: upper and lower set the
 * case of tag names, booleanTransformer sets how booleans are written, recursive and listRecursive
 * decide whether collection fields are expanded, and indent turns on line breaks. dump tracks
 * nesting depth in the shared field deep, so calls on one instance change its state.
 */
package com.alrorix.android.utils;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.StringReader;
import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.Text;
import org.jdom.input.SAXBuilder;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

public class XmlUtils {

	/**
	 * trasform applies upper first and then lower, so when both are set, names come out in lower
	 * case.
	 */
	private boolean upper=true;
	private boolean recursive=false;
	private boolean listRecursive=true;
	private boolean outer=true;
	private boolean htmlentities=false;
	private int booleanTransformer=0;
	private boolean lower=false; 
	/**
	 * dump compares these names after trasform. With upper off, a lowercase "br" does not match
	 * and gets a full closing tag.
	 */
	private static List singleTags=null;
	
	/**
	 * Any other booleanTransformer value, including the default 0, writes only true values.
	 */
	public static int TRANSFORMER_YES_NO=1;
	/**
	 * No line break or tabs go before the opening or closing tag of these elements, so their text
	 * is written exactly.
	 */
	private static List notIndent=null;
	
	/**
	 * Current nesting level; dump raises it before an element's children and lowers it after them.
	 */
	private int deep=0;
	private boolean indent=true;

	static{
		singleTags=new Vector();
		notIndent=new Vector<String>();
		singleTags.add("INPUT");
		singleTags.add("IMG");
		singleTags.add("HR");
		singleTags.add("BR");
		singleTags.add("WR");
		
		notIndent.add("TEXTAREA");
	}
	
	// Resolves every external entity and DTD to empty content so nothing is fetched
	private static final EntityResolver NO_EXTERNAL_ENTITIES = new EntityResolver() {
		public InputSource resolveEntity(String publicId, String systemId) {
			return new InputSource(new StringReader(""));
		}
	};
	
	private List<String> stack;
	
	public static Document stringToDocument(String xml) {
		SAXBuilder parser = new SAXBuilder();
		parser.setEntityResolver(NO_EXTERNAL_ENTITIES);
		// Read as characters, so the declared encoding plays no part. A parse failure returns null.
		StringReader reader = new StringReader(xml);
		Document document = null;
		try {
			document = parser.build(reader);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return document;

	}
	
	/**
	 * Opens the connection and parses its stream; try-with-resources closes the stream, and any
	 * failure leaves the result null.
	 */
	public static Document icsUrlToDocument(String urlString) {
		Document document=null;
    	try {
    		URL url=new URL(urlString);
    		URLConnection conn = url.openConnection();
    		try (InputStream stream = conn.getInputStream()) {
    			SAXBuilder parser = new SAXBuilder();
    			parser.setEntityResolver(NO_EXTERNAL_ENTITIES);
    			document = parser.build(stream);
    		}
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    	return document;
    }
	
	public static Document fileToDocument(String path){
		SAXBuilder parser = new SAXBuilder();
		parser.setEntityResolver(NO_EXTERNAL_ENTITIES);
		Document document=null;
		try (InputStream in = new FileInputStream(path)) {
			document = parser.build(in);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return document;
	}
	
/**
 * SAXBuilder fetches the URL itself; any failure returns null.
 */
public static Document urlToDocument(String path){
		SAXBuilder parser = new SAXBuilder();
		parser.setEntityResolver(NO_EXTERNAL_ENTITIES);
		Document document=null;
		try {
			document = parser.build(new URL(path));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return document;
	}
	
	public int getBooleanTransformer() {
		return booleanTransformer;
	}

	public void setBooleanTransformer(int booleanTransformer) {
		this.booleanTransformer = booleanTransformer;
	}

	public boolean isHtmlentities() {
		return htmlentities;
	}

	public void setHtmlentities(boolean htmlentities) {
		this.htmlentities = htmlentities;
	}

	public boolean isOuter() {
		return outer;
	}

	public void setOuter(boolean outer) {
		this.outer = outer;
	}

	public boolean isRecursive() {
		return recursive;
	}

	public void setRecursive(boolean recursive) {
		this.recursive = recursive;
	}

	public boolean isUpper() {
		return upper;
	}

	public void setUpper(boolean upper) {
		this.upper = upper;
	}

	private String trasform(String s) {
		if (upper)
			s = s.toUpperCase();
		if (lower)
			s = s.toLowerCase();
		return s;
	}

	
	public String dump(Element e) {
		return dump(e, "");

	}
	
	public String toXmlString(String name,Object b) {
		return dump(toXml(name,b));
	}
	
	public String toXmlString(String name,Iterable<?> b) {
		return dump(toXml(name,b));
	}
	
	/**
	 * Sets indent back to true afterwards, even if setIndent(false) was called before.
	 */
	public String toXmlStringNotIndent(String name,Object b) {
		indent=false;
		String res=dump(toXml(name,b));
		indent=true;
		return res;
	}
	
	public String toXmlStringNotIndent(String name,Iterable<?> beans) {
		indent=false;
		String res=dump(toXml(name,beans));
		indent=true;
		return res;
	}
	
	public String toXmlStringNotIndent(String name,Set<?> beans) {
		indent=false;
		String res=dump(toXml(name,beans));
		indent=true;
		return res;
	}
	
	
	/**
	 * Gives one empty child per field of the class, with names passed through trasform.
	 */
	public Element emptyChild(Class clazz,String name) {
		Element node=new Element(name);
		Field[] fields = ReflectUtils.getFields(clazz);
		for (Field f : fields) {
			Element child = new Element(trasform(f.getName()));
			node.addContent(child);
		}
		return node;
	}

	/**
	 * Returns null for a null object. Element names are the raw field names, and dump applies case
	 * folding later. A null field gives an empty element, and a Date is written as dd/MM/yyyy. If
	 * reflection fails, the exception is printed and the elements built so far are returned.
	 */
	public Element toXml(String name,Object b) {
		
		if (b==null) return null;;
		
		if (stack==null) stack=new Vector<String>();
		
		
		Element root=new Element(name);
		Field[] fields = ReflectUtils.getFields(b.getClass());
		try {
			for (Field f : fields) {
				f.setAccessible(true);
				Object oo = f.get(b);
				if (oo==null) {
					Element e=new Element(f.getName());
					root.addContent(e);
				} else if (oo instanceof Iterable) {
					Iterable l=(Iterable)oo;
					if (recursive && listRecursive) {
						// Items are added straight to root under the field name, with no wrapper.
						// For example, a field items holding two beans gives two sibling items
						// elements.
						root=toXml(f.getName(), l,root);
					}
				} else if (oo instanceof Boolean) {
					if (booleanTransformer==TRANSFORMER_YES_NO) {
						Element child = new Element(f.getName());
						if ((Boolean)oo) {
							child.addContent("Si");
						} else {
							child.addContent("No");
						}
						root.addContent(child);
					} else {
						// A false value adds no element at all in this mode.
						if ((Boolean)oo) {
							Element child = new Element(f.getName());
							child.addContent("true");
							root.addContent(child);
						}
					}
				} else {
					Element child = new Element(f.getName());
					if (oo!=null) {
						String str=null;
						if (oo instanceof Date) {
							SimpleDateFormat sdf=new SimpleDateFormat("dd/MM/yyyy");
							str=sdf.format((Date)oo);
						} else {
							str=oo.toString();
						}
						
						child.addContent(str);
					}
					root.addContent(child);
				}
			}

			
			return root;
		} catch (Exception e) {
			e.printStackTrace();
		}

		
		return root;
	}
	
	public Element toXml(String name,Iterable<?> list) {
		// With upper on, this wrapper is written as <ROOT>.
		Element root=new Element("root");
		return toXml(name,list,root);
	}
	
	
	public Element toXml(String name,Iterable<?> list,Element root) {
		for (Object b : list) {
			// A null item adds nothing, as toXml gives no element for it.
			if (b!=null) root.addContent(toXml(name,b));
		}
		return root;
	}
	
	
	
	public String dump(Element e,String res) {
		// Adds a line break and tabs before each element except the first one written, when res is
		// still empty, and the notIndent names.
		if (indent && notIndent.indexOf(trasform(e.getName()))==-1 && !res.equals("")) res+="\n"+spaces();
		List<org.jdom.Attribute> attributes = e.getAttributes();
		// Start element
		res += "<" + trasform(e.getName());
		// attributes
		for (org.jdom.Attribute attribute : attributes) {
			res += " " + attribute.getName() + "=\"";
			// Attribute values escape &, < and the double quote.
			res += attribute.getValue().replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
			res += "\"";
		}
		// Single tags are written as, for example, <BR/>, and any children they have are dropped.
		if (singleTags.indexOf(trasform(e.getName()))==-1) {
			res += ">";
			
			if (indent) indent();
			// element
			List<Object> children = e.getContent();
			for (Object child : children) {
				// Text
				if ((child instanceof Text)) {
					String text = ((Text) child).getText();
					// Text escapes &, < and >. Content that is neither text nor an element is
					// skipped.
					res += text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
				}
				// Element
				else if (child instanceof Element) {
					res = dump(((Element) child), res);
				}
			}
			if (indent) deindent();
			// Trace for A containing B with text x, starting at deep 0: the output is
			// "<A>\n\t<B>x\n\t</B>\n</A>". B's closing tag uses deep 1 after B's deindent, and A's
			// uses deep 0.
			if (indent && notIndent.indexOf(trasform(e.getName()))==-1) res+="\n"+spaces();
			// Finish element
			res += "</" + trasform(e.getName()) + ">";
		} else {
			res+="/>";
		}

		return res;

	}
	
	
	/**
	 * One tab for each level of deep.
	 */
	private String spaces() {
		String res="";
		for(int i=0;i<deep;i++)
			res+="\t";
		return res;
	}

	private void indent() {
		deep++;
	}
	
	private void deindent() {
		deep--;
	}
	
	
	
	
	/**
	 * Dumps a TEXTAREA whose attribute contains &, then turns &amp; back into & and escapes it
	 * again. Nothing is printed.
	 */
	public static void main(String[] args) {

		XmlUtils xu=new XmlUtils(); 
		
		Element e=new Element("TEXTAREA");
		e.setAttribute("name", "combo&as=1");
		
		String res=xu.dump(e);
		
		res=res.replaceAll("&amp;", "&");
		
		
		res=res.replaceAll("&", "&amp;");

	}

	public boolean isLower() {
		return lower;
	}

	public void setLower(boolean lower) {
		this.lower = lower;
	}

	public boolean isIndent() {
		return indent;
	}

	public void setIndent(boolean indent) {
		this.indent = indent;
	}

	public boolean isListRecursive() {
		return listRecursive;
	}

	public void setListRecursive(boolean listRecursive) {
		this.listRecursive = listRecursive;
	}
	
}
