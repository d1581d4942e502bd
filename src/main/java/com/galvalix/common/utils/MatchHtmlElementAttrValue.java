/*
 * Returns the inner text of every element with the given tag, in document order, using a
 * non-greedy regex, so nested elements of the same name end at the first closing tag.
 */
package com.galvalix.common.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Describe: 匹配获取标签内数据 <tag></tag>
 */
public class MatchHtmlElementAttrValue {

    /**
     * 获取标签中间的内容
     * @param newHtml html内容
     * @param tag 标签名
     */
    public static List<String> match(String newHtml, String tag){
        List<String> result = new ArrayList<>();
        String regExImg = "<"+tag+"(?=[\\s/>]).*?>([\\s\\S]*?)</"+tag+"\\s*>";//截取html中标签括住的部分内容
        Pattern pattern = Pattern.compile(regExImg);
        Matcher m = pattern.matcher(newHtml);
        while(m.find()) {
            result.add(m.group(1));
        }
        return result;
    }

}
