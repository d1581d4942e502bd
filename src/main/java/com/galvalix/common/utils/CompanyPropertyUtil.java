/*
 * Supplies per-company values such as phone numbers, site names, email, a debug flag and service
 * endpoints by loading one of two config classes by name at runtime and calling their static
 * no-argument methods through reflection. CompanyConfig.isQuareVel() chooses the class, and
 * LanguageUtils.isChinese() chooses the language variant where one exists. Any reflection failure,
 * such as a class absent from the build or a missing method, reaches the caller as a checked
 * exception. Only setStatisticalEvents creates an instance; every other reflective lookup passes
 * null as the target, so those methods must be static.
 */
package com.galvalix.common.utils;

import com.galvalix.common.activity.SecurityVerifyActivity;
import com.galvalix.common.activity.SecurityVerifyStepOneActivity;
import com.galvalix.common.config.CompanyConfig;

import java.lang.reflect.InvocationTargetException;

/**
 * 工程编译前的配置
 * 只能通过反射的方式在模块中找
 */
public class CompanyPropertyUtil {
    //TODO　旅游公司包名
    public static final String classQuareVelConfig = "com.quarevel.tools.QuareVelConfig";
    //TODO 巴士公司包名
    public static final String classGalvalixConfig = "com.galvalix.tools.GalvalixConfig";

    /**
     * 电话
     */
    public static String getPhoneNumber(SecurityVerifyStepOneActivity context) throws ClassNotFoundException, InstantiationException, IllegalAccessException, NoSuchMethodException, SecurityException, IllegalArgumentException, InvocationTargetException {
        if (CompanyConfig.isQuareVel()) {
            if (LanguageUtils.isChinese()) {
                // Chinese-language users get both numbers in one string: the English phone
                // labelled as the US line, a slash, then the Chinese phone labelled as the China
                // line.
                return Class.forName(classQuareVelConfig).getMethod("getEnlishPhone").invoke(null).toString() + "（美国）/ "
                        + Class.forName(classQuareVelConfig).getMethod("getChinesePhone").invoke(null).toString() + "（中国）";
            }
            return Class.forName(classQuareVelConfig).getMethod("getEnlishPhone").invoke(null).toString();
        } else {
            // The Galvalix config has a single phone number, so language plays no part.
            return Class.forName(classGalvalixConfig).getMethod("getPhoneNumber").invoke(null).toString();
        }
    }

    /**
     * Website名
     */
    public static String getWebName(SecurityVerifyActivity context) throws ClassNotFoundException, InstantiationException, IllegalAccessException, NoSuchMethodException, SecurityException, IllegalArgumentException, InvocationTargetException {
        // Site names are literal strings here; no config class is loaded.
        if (CompanyConfig.isQuareVel()) {
            if (LanguageUtils.isChinese()) {
                //TODO　旅游公司的中国域名
                return "tripsite-cn.example";
            }
            //TODO　旅游公司的国际域名
            return "tripsite.example";
        } else {
            //TODO　巴士公司的域名
            return "coachsite.example";
        }

    }

    /**
     * 邮箱账号
     */
    public static String getShuttleEmail(SecurityVerifyStepOneActivity context) throws ClassNotFoundException, InstantiationException, IllegalAccessException, NoSuchMethodException, SecurityException, IllegalArgumentException, InvocationTargetException {
        if (CompanyConfig.isQuareVel()) {
            if (LanguageUtils.isChinese()) {
                // Both language branches make the same call, so the result is the same for either
                // language.
                return Class.forName(classQuareVelConfig).getMethod("getShuttleEmail").invoke(null).toString();
            }
            return Class.forName(classQuareVelConfig).getMethod("getShuttleEmail").invoke(null).toString();
        } else {
            return Class.forName(classGalvalixConfig).getMethod("getShuttleEmail").invoke(null).toString();
        }

    }

    /**
     * 是否是debug环境
     */
    public static boolean getGalvalixIsDebug() throws ClassNotFoundException, NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        //TODO　巴士公司包名
        return (boolean) Class.forName(classGalvalixConfig).getMethod("isDebug").invoke(null);
    }

    /**
     * 旅游公司wsdl
     */
    public static String getTourSearWS() throws ClassNotFoundException, InstantiationException, IllegalAccessException, NoSuchMethodException, SecurityException, IllegalArgumentException, InvocationTargetException {
        // Reads the QuareVel class without checking CompanyConfig, so in a build without that
        // class this throws ClassNotFoundException.
        return Class.forName(classQuareVelConfig).getMethod("getTourSearWS").invoke(null).toString();
    }

    /**
     * 获取旅游公司 命名空间
     */
    public static String getTourwsNameSpace() throws ClassNotFoundException, InstantiationException, IllegalAccessException, NoSuchMethodException, SecurityException, IllegalArgumentException, InvocationTargetException {
        return Class.forName(classQuareVelConfig).getMethod("getTourwsNameSpace").invoke(null).toString();
    }

    public static String getGalvalixSearchSchedules() throws ClassNotFoundException, InstantiationException, IllegalAccessException, NoSuchMethodException, SecurityException, IllegalArgumentException, InvocationTargetException {
        //TODO　巴士公司包名
        return Class.forName(classGalvalixConfig).getMethod("getSearchSchedules").invoke(null).toString();
    }
    /**
     * 提交统计分析事件
     */
    public static void setStatisticalEvents(String eventCategory, String eventAction, String eventLabel) throws ClassNotFoundException, NoSuchMethodException, InvocationTargetException, IllegalAccessException, InstantiationException {
        //TODO　巴士公司包名
        Class clazz = Class.forName(classGalvalixConfig);
        // newInstance needs an accessible no-argument constructor; a fresh instance is made on
        // every call because statisticalEvents is invoked as an instance method.
        Object obj = clazz.newInstance();
        clazz.getMethod("statisticalEvents",String.class,String.class,String.class).invoke(obj,eventCategory,eventAction,eventLabel);
    }

}
