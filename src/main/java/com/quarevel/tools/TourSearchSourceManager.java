/*
 * Saves, reads and deletes one cached JSON string in the app's private files directory, with one
 * file for Chinese and another for any other language. Each method picks its file from
 * LanguageUtils.isChinese() at the moment it runs, so a string saved under one language setting is
 * not seen by a read under the other. Reading returns null when the file is absent, and failures
 * while saving or reading are printed and swallowed, so callers get no error signal.
 */
package com.quarevel.tools;

import android.content.Context;

import com.galvalix.common.utils.LanguageUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class TourSearchSourceManager {
    private static final String FILE_NAME_CN = "tourSearchSourceCN.json";
    private static final String FILE_NAME_EN = "tourSearchSourceEN.json";

  /**
   * 将数据保存到文件
   */
    public static void saveJsonFile(String json, Context context){
        FileOutputStream fos = null;
        try {
            File fileDir=context.getFilesDir();
            if(!fileDir.exists()){
                fileDir.mkdir();
            }
            File  jsonFile;
            if(LanguageUtils.isChinese()){
                jsonFile=new File(fileDir,FILE_NAME_CN);
            }
            else{
                jsonFile=new File(fileDir,FILE_NAME_EN);
            }
            // An existing file is deleted and recreated, so the write below starts from an empty
            // file.
            if(!jsonFile.exists()){
                jsonFile.createNewFile();
            }else{
                jsonFile.delete();
                jsonFile.createNewFile();
            }
            fos=new FileOutputStream(jsonFile);
            // getBytes uses the platform default charset, which is UTF-8 on Android; readJsonFile
            // decodes with the same default.
            fos.write(json.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            if(fos!=null){
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

  /**
   * 读从本地存储中读取出数据
   * @return String
   */
    public static String readJsonFile(Context context){
        File  jsonFile;
        BufferedReader breader=null;
        String jsonData=null;
        File fileDir=context.getFilesDir();
        if(LanguageUtils.isChinese()){
            jsonFile=new File(fileDir,FILE_NAME_CN);
        }
        else{
            jsonFile=new File(fileDir,FILE_NAME_EN);
        }

        if(jsonFile.exists()){
            try {
                breader= new BufferedReader(new InputStreamReader(new FileInputStream(jsonFile)));
                StringBuilder stringBuilder=new StringBuilder();
                // readLine strips line terminators, so the lines are joined with nothing between
                // them: a file holding "{\n}" comes back as "{}".
                for ( String textline=""; (textline=breader.readLine())!=null; stringBuilder.append(textline));
                jsonData=stringBuilder.toString();

            } catch (Exception e) {
                e.printStackTrace();
            }finally{
                if(breader!=null){
                    try {
                        breader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            // jsonData is still null here if opening or reading threw, so null means either that
            // no file exists or that the read failed.
            return jsonData;

        }
        return null;
    }

  /**
   * 删除数据
   * @return boolean
   */
    public static boolean deleteJsonFile(Context context){
        File fileDir=context.getFilesDir();
        File  jsonFile;
        if(LanguageUtils.isChinese()){
            jsonFile=new File(fileDir,FILE_NAME_CN);
        }
        else{
            jsonFile=new File(fileDir,FILE_NAME_EN);
        }
        // File.delete returns false both when the file does not exist and when removal fails.
        return jsonFile.delete();
    }
}
