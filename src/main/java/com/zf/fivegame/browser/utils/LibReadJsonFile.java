/*
 * Reads a text file from the app's assets as UTF-8 and parses it into a JSONObject, returning null
 * if the file cannot be opened or read or is not valid JSON.
 */
package com.zf.fivegame.browser.utils;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.json.JSONException;
import org.json.JSONObject;

public class LibReadJsonFile {
    public static JSONObject readAssetsFile2JSON(Context context, String filename) {
        try
        {
            InputStreamReader isr = new InputStreamReader(context.getAssets().open(filename), "UTF-8");
            BufferedReader bufReader = new BufferedReader(isr);
            String line = "";
            StringBuilder Result = new StringBuilder();
            // readLine drops the line terminators, so lines are joined with nothing between them;
            // JSON whitespace makes this harmless for valid documents.
            while ((line = bufReader.readLine()) != null)
                Result.append(line);
            bufReader.close();
            isr.close();
            return new JSONObject(Result.toString());
        }catch (IOException e){
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
