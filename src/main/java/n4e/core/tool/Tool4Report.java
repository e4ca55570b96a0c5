/*
 * Produces XSL-FO markup as plain strings for a report table. getNamedRow and getEmptyRow wrap a
 * run of cells in one fo:table-row. Each cell comes from getNamedCell or getEmptyCell.
 * getDocumentTypeDeclaration returns an inline DOCTYPE that declares the elements and attributes
 * these fragments use. The methods share no state and may be called in any order, so the caller
 * concatenates the pieces into a full document.
 */
package n4e.core.tool;

import java.util.StringTokenizer;

public class Tool4Report {

    /**
     * Every emitted line ends in a carriage return plus line feed, so the output uses CRLF line
     * breaks whatever the host platform is.
     */
    private static final String lineend = "\r\n";

    /**
     * Fills in default colour and size for each of the count cells and then calls the
     * seven-argument overload. For count 2 the loop builds "black,black," and "12,12,".
     * StringTokenizer skips the empty piece after the trailing comma, so exactly two tokens come
     * out of each list.
     */
    public String getNamedRow (int count, String name, String align, String font_weight, String font_family) {
        String color     = "";
        String font_size = "";
        for (int ndx=0;ndx < count;ndx++) {
            color += "black,";
            font_size += "12,";
        }
        return (getNamedRow(count, name, align, font_weight, color, font_size, font_family));
    }

    /**
     * Every comma-separated argument is a parallel list with one token per cell, read in step by
     * position. Each list must hold at least count tokens, or nextToken throws
     * NoSuchElementException partway through the row. Extra tokens are ignored.
     */
    public String getNamedRow (int count, String name, String align, String font_weight, String color, String font_size, String font_family) {

        // Because the comma is the delimiter, a cell label cannot itself contain a comma without
        // being split. Empty entries such as "a,,b" are skipped, which shifts the later labels one
        // cell to the left.
        StringTokenizer st_name = new StringTokenizer (name,",");
        StringTokenizer st_align = new StringTokenizer (align,",");
        StringTokenizer st_font_weight = new StringTokenizer (font_weight,",");
        StringTokenizer st_color = new StringTokenizer (color,",");
        StringTokenizer st_fontsize = new StringTokenizer (font_size,",");
        StringTokenizer st_fontfamily = new StringTokenizer (font_family,",");

        String code = "";
        code += "<fo:table-row line-height=\"12pt\">" + lineend;
        // Cell i takes the i-th token from all six lists, so the lists stay aligned only while
        // they keep the same order.
        for (int ndx=0;ndx < count;ndx++) {
            code += getNamedCell(st_name.nextToken(),st_align.nextToken(), st_font_weight.nextToken(), st_color.nextToken(), st_fontsize.nextToken(), st_fontfamily.nextToken());
        }
        code += "</fo:table-row>" + lineend;
        return (code);

    }

    /**
     * A count of zero still yields a well-formed row start and end with no cells between them.
     */
    public String getEmptyRow (int cell) {

        String code = "";
        code += "<fo:table-row line-height=\"12pt\">" + lineend;
        for (int ndx=0;ndx < cell;ndx++) {
            code += getEmptyCell();
        }
        code += "</fo:table-row>" + lineend;
        return (code);

    }

    /**
     * Uses black text and a 12-point size, the same defaults the five-argument getNamedRow
     * supplies.
     */
    public String getNamedCell(String name, String align, String font_weight, String font_family) {
        return getNamedCell(name,align, font_weight, "black", "12", font_family);
    }

    /**
     * font_size must be a plain integer string, or parseInt throws NumberFormatException. Line
     * height is derived as size plus 2, so "12" gives 14pt and "10" gives 12pt.
     */
    public String getNamedCell(String name, String align, String font_weight, String color, String font_size, String font_family) {
        int fs = Integer.parseInt(font_size) + 2;
        String code = "";
        code += "<fo:table-cell>" + lineend;
        // The attributes written here (font-size, font-family, line-height, font-weight,
        // background-color, color, text-align, padding-top) all appear in the fo:block ATTLIST
        // entries of getDocumentTypeDeclaration.
        code += "   <fo:block " + "  font-size=" + "\"" + font_size + "pt\"" + lineend;
        code += "               font-family=\"" + font_family + "\"" + lineend;
        code += "               line-height=\"" + Integer.toString(fs) + "pt\"" + lineend;
        code += "               font-weight=\"" + font_weight + "\"" + lineend;
        code += "               background-color=\"white\"" + lineend;
        code += "               color=\"" + color + "\"" + lineend;
        code += "               text-align=\"" + align + "\"" + lineend;
        code += "               padding-top=\"3pt\">" + lineend;
        // name becomes the block's text content exactly as passed, with no changes to its
        // characters.
        code += "               " + name + lineend;
        code += "   </fo:block>" + lineend;
        code += "</fo:table-cell>" + lineend;
        // The extra blank line only separates cells in the text and does not change the FO layout.
        code += lineend;

        return (code);

    }

    /**
     * Matches a default getNamedCell in size (12pt), line height (14pt), colour and padding, so
     * empty and named cells line up in the same row. It writes no font-weight attribute.
     */
    public String getEmptyCell() {
        String code = "";
        code += "<fo:table-cell>" + lineend;
        code += "   <fo:block " + "  font-size=" + "\"12pt\"" + lineend;
        code += "               font-family=\"Times Roman\"" + lineend;
        code += "               line-height=\"14pt\"" + lineend;
        code += "               background-color=\"white\"" + lineend;
        code += "               color=\"black\"" + lineend;
        code += "               text-align=\"start\"" + lineend;
        code += "               padding-top=\"3pt\">" + lineend;
        code += "               " + lineend;
        code += "   </fo:block>" + lineend;
        code += "</fo:table-cell>" + lineend;
        code += lineend;
        return (code);
    }

    /**
     * The returned internal subset belongs before the fo:root element. Every attribute is declared
     * CDATA #IMPLIED, so it is optional and takes any string value.
     */
    public String getDocumentTypeDeclaration () {

        String code = "";

        code += "<!DOCTYPE fo:root [" + lineend;
        code += "   <!ELEMENT fo:root ANY>" + lineend;
        code += "   <!ATTLIST fo:root xmlns:fo CDATA #IMPLIED>" + lineend;
        code += "   <!ELEMENT fo:layout-master-set ANY>" + lineend;
        code += "   <!ELEMENT fo:simple-page-master ANY>" + lineend;
        code += "   <!ATTLIST fo:simple-page-master master-name CDATA #IMPLIED>" + lineend;
        code += "   <!ATTLIST fo:simple-page-master page-height CDATA #IMPLIED>" + lineend;
        code += "   <!ATTLIST fo:simple-page-master page-width CDATA #IMPLIED>" + lineend;
        code += "   <!ATTLIST fo:simple-page-master margin-top CDATA #IMPLIED>" + lineend;
        code += "   <!ATTLIST fo:simple-page-master margin-bottom CDATA #IMPLIED>" + lineend;
        code += "   <!ATTLIST fo:simple-page-master margin-left CDATA #IMPLIED>" + lineend;
        code += "   <!ATTLIST fo:simple-page-master margin-right CDATA #IMPLIED>" + lineend;
        code += "   <!ELEMENT fo:region-body (#PCDATA)>" + lineend;
        code += "   <!ATTLIST fo:region-body margin-top CDATA #IMPLIED>" + lineend;
        code += "   <!ATTLIST fo:region-body region-name CDATA #IMPLIED>" + lineend;
        code += "   <!ELEMENT fo:region-before (#PCDATA)>" + lineend;
        code += "   <!ATTLIST fo:region-before extent CDATA #IMPLIED>" + lineend;
        code += "   <!ELEMENT fo:region-after (#PCDATA)>" + lineend;
        code += "   <!ATTLIST fo:region-after extent CDATA #IMPLIED>" + lineend;
        code += "   <!ELEMENT fo:page-sequence ANY>" + lineend;
        code += "   <!ATTLIST fo:page-sequence master-reference CDATA #IMPLIED>" + lineend;
        code += "   <!ELEMENT fo:flow ANY>" + lineend;
        code += "   <!ATTLIST fo:flow flow-name CDATA #IMPLIED>" + lineend;
        code += "   <!ELEMENT fo:block ANY>" + lineend;
        code += "   <!ATTLIST fo:block font-size CDATA #IMPLIED>" + lineend;
        code += "   <!ATTLIST fo:block font-family CDATA #IMPLIED>" + lineend;
        code += "   <!ATTLIST fo:block line-height CDATA #IMPLIED>" + lineend;
        code += "   <!ATTLIST fo:block space-after.optimum CDATA #IMPLIED>" + lineend;
        code += "   <!ATTLIST fo:block space-before.optimum CDATA #IMPLIED>" + lineend;
        code += "   <!ATTLIST fo:block background-color CDATA #IMPLIED>" + lineend;
        code += "   <!ATTLIST fo:block color CDATA #IMPLIED>" + lineend;
        code += "   <!ATTLIST fo:block text-align CDATA #IMPLIED>" + lineend;
        code += "   <!ATTLIST fo:block padding-top CDATA #IMPLIED>" + lineend;
        code += "   <!ATTLIST fo:block font-weight CDATA #IMPLIED>" + lineend;
        code += "   <!ELEMENT fo:table ANY>" + lineend;
        code += "   <!ATTLIST fo:table table-layout CDATA #IMPLIED>" + lineend;
        code += "   <!ELEMENT fo:table-column ANY>" + lineend;
        code += "   <!ATTLIST fo:table-column column-width CDATA #IMPLIED>" + lineend;
        code += "   <!ELEMENT fo:table-body ANY>" + lineend;
        code += "   <!ATTLIST fo:table-body font-size CDATA #IMPLIED>" + lineend;
        code += "   <!ATTLIST fo:table-body font-family CDATA #IMPLIED>" + lineend;
        // fo:table-row declares only line-height, the one attribute getNamedRow and getEmptyRow
        // put on it.
        code += "   <!ELEMENT fo:table-row ANY>" + lineend;
        code += "   <!ATTLIST fo:table-row line-height CDATA #IMPLIED>" + lineend;
        // fo:table-cell has no ATTLIST, matching the bare fo:table-cell tags emitted by the cell
        // methods.
        code += "   <!ELEMENT fo:table-cell ANY>" + lineend;

        code += "   <!ELEMENT fo:external-graphic ANY>" + lineend;
        code += "   <!ATTLIST fo:external-graphic height CDATA #IMPLIED>" + lineend;
        code += "   <!ATTLIST fo:external-graphic src CDATA #IMPLIED>" + lineend;
        // The block-container attributes cover size, offset, border and position, which allows
        // absolutely placed boxes elsewhere in a report.
        code += "   <!ELEMENT fo:block-container ANY>" + lineend;
        code += "   <!ATTLIST fo:block-container height CDATA #IMPLIED>" + lineend;
        code += "   <!ATTLIST fo:block-container width CDATA #IMPLIED>" + lineend;
        code += "   <!ATTLIST fo:block-container top CDATA #IMPLIED>" + lineend;
        code += "   <!ATTLIST fo:block-container left CDATA #IMPLIED>" + lineend;
        code += "   <!ATTLIST fo:block-container border-color CDATA #IMPLIED>" + lineend;
        code += "   <!ATTLIST fo:block-container border-style CDATA #IMPLIED>" + lineend;
        code += "   <!ATTLIST fo:block-container border-width CDATA #IMPLIED>" + lineend;
        code += "   <!ATTLIST fo:block-container position CDATA #IMPLIED>" + lineend;

        code += "]>" + lineend;

        return (code);
    }

}
