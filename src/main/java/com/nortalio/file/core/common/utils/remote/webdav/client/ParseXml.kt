/*
 * Reads WebDAV multistatus XML. parseXml builds a DOM with DOCTYPE declarations refused and turns
 * each D:response into a FileItem, using getChildElementValue so absent properties become empty
 * strings. parseWebDavXml walks the same kind of text with a pull parser and only prints values.
 * parseXml matches tag names together with their D: prefix, so responses written with another
 * prefix are not found.
 */
package com.nortalio.file.core.common.utils.remote.webdav.client

import java.io.IOException
import java.io.StringReader
import javax.xml.parsers.DocumentBuilderFactory
import javax.xml.parsers.ParserConfigurationException
import org.w3c.dom.Element
import org.xml.sax.SAXException
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import org.xmlpull.v1.XmlPullParserFactory

/**
 * 获取子元素的文本值，不存在时返回空字符串
 */
fun getChildElementValue(parentElement: Element, tagName: String): String {
    // getElementsByTagName searches all descendants, so a matching tag nested deeper still counts
    // and the first in document order wins; for example, " a.txt " becomes "a.txt".
    val elements = parentElement.getElementsByTagName(tagName)
    return if (elements.length > 0)
        (elements.item(0) as Element).textContent.trim()
    else ""
}

fun parseWebDavXml(xmlData: String) {
    try {
        val factory = XmlPullParserFactory.newInstance()
        factory.isNamespaceAware = true
        val parser = factory.newPullParser()

        parser.setInput(StringReader(xmlData))

        var eventType = parser.eventType
        while (eventType != XmlPullParser.END_DOCUMENT) {
            when (eventType) {
                XmlPullParser.START_TAG -> {
                    when {
                        "D:href" == parser.name -> println("Href: ${parser.nextText()}")
                        "D:prop" == parser.name -> {
                            // Consumes events up to the closing D:prop, so the outer loop resumes
                            // after it. nextText leaves the parser on each child's end tag, and it
                            // throws if a child holds nested elements, which the catch below
                            // absorbs.
                            while (!(eventType == XmlPullParser.END_TAG && "D:prop" == parser.name)) {
                                eventType = parser.next()
                                if (eventType == XmlPullParser.START_TAG)
                                    println(":::::::${parser.name}: ${parser.nextText()}")
                            }
                        }
                    }
                }
            }
            eventType = parser.next()
        }
    } catch (e: XmlPullParserException) {
        e.printStackTrace()
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

@Throws(IOException::class, ParserConfigurationException::class, SAXException::class)
fun parseXml(xmlData: String): List<FileItem> {
    val fileItems = mutableListOf<FileItem>()
    val dbf = DocumentBuilderFactory.newInstance()
    // 禁止DOCTYPE声明，避免解析外部实体；不支持该特性的解析器保持原行为
    try {
        dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true)
    } catch (e: ParserConfigurationException) {
    }
    dbf.isExpandEntityReferences = false
    val db = dbf.newDocumentBuilder()
    val doc = db.parse(xmlData.byteInputStream())
    doc.documentElement.normalize()

    val responses = doc.getElementsByTagName("D:response")
    for (i in 0 until responses.length) {
        val response = responses.item(i) as Element
        // Only the first D:href, D:propstat and D:prop are read, so a response with several
        // propstat blocks keeps just the first. If any of them is missing, item(0) is null, the
        // cast throws and no list is returned.
        val href = (response.getElementsByTagName("D:href").item(0) as Element).textContent.trim()
        val props = response.getElementsByTagName("D:propstat").item(0) as Element
        val prop =  props.getElementsByTagName("D:prop").item(0) as Element

        val displayName = getChildElementValue(prop, "D:displayname")
        val contentLength = getChildElementValue(prop, "D:getcontentlength")
        val lastModified = getChildElementValue(prop, "D:getlastmodified")

        fileItems.add(FileItem(href, displayName, contentLength, lastModified))
    }
    return fileItems
}
