/*
 * Maps typefaces to font names and file paths, and records each font the app uses in the database
 * once. The constructor fills a map keyed by Typeface hash code from the system font list (a
 * normal and a bold entry per family) and from every .ttf or .otf file found by walking the app
 * assets. It then loads the font names already stored in the database. getFontName looks up a
 * typeface, stores its font on the first hit, and returns its path; unknown typefaces get the
 * default typeface's path, or an empty string.
 */
package com.taltavik.internal.managers;

import android.content.res.AssetManager;
import android.graphics.Typeface;

import com.taltavik.Taltavik;
import com.taltavik.internal.dao.DbEntry;
import com.taltavik.internal.dao.DbFonts;
import com.taltavik.internal.db.BaseDbManager;
import com.taltavik.internal.logic.FontListParser;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

public class FontManager extends BaseManager {
	private static FontManager mInstance;
	/**
	 * Keyed by Typeface.hashCode(), so two typefaces with the same hash code share one entry and
	 * the later put wins.
	 */
	private HashMap<Integer, FontName> fonts;
	/**
	 * Font names already in the database; insertFontToDb checks and extends this set, so each name
	 * is inserted at most once per process.
	 */
	private HashSet<String> existingFonts;
	private String defaultFontName;
	
	public static FontManager getInstance() {
		if(mInstance==null) {
			mInstance = new FontManager();
		}
		return mInstance;
	}
	
	private FontManager() {
		fonts = new HashMap<>();
		ArrayList<FontListParser.SystemFont> systemFonts = FontListParser.safelyGetSystemFonts();
		for(FontListParser.SystemFont systemFont : systemFonts) {
			Typeface tf = Typeface.create(systemFont.name, Typeface.NORMAL);
			fonts.put(tf.hashCode(),  new FontName(systemFont.name, systemFont.path, tf));
			tf = Typeface.create(systemFont.name, Typeface.BOLD);
			fonts.put(tf.hashCode(),  new FontName(systemFont.name, systemFont.path, tf));
		}
		File file = new File("/system/fonts");
		file.listFiles();
		// Walks the asset tree from its root, which is what the empty path stands for.
		insertAssetFiles("");
		// Must run before getFontName below, because getFontName can call insertFontToDb, which
		// reads existingFonts.
		initExistingFonts();
		
		defaultFontName = getFontName(Typeface.DEFAULT);
		// getFontName returns defaultFontName itself when Typeface.DEFAULT is not in the map, and
		// that field is still null at this point, so the empty string takes its place.
		if(defaultFontName==null) {
			defaultFontName = "";
		}
	}
	
	private void initExistingFonts() {
		existingFonts = new HashSet<>();
		DbFonts dbFonts = new DbFonts();
		ArrayList<DbEntry> result = BaseDbManager.getInstance(Taltavik.injector().getContext()).query(dbFonts, null, dbFonts.getIdColumnName(), null, null, null, true);
		if(result!=null) {
			for(DbEntry entry : result) {
				DbFonts font = (DbFonts) entry;
				existingFonts.add(font.getFontName());
			}
		}

	}
	
	/**
	 * Recursive walk: a path that lists children is a folder and each child is visited; a path
	 * with no children is treated as a file. Returns false on the first IOException and stops the
	 * whole walk. For example, "fonts/Roboto.ttf" is stored with name "fonts/Roboto" and path
	 * "fonts/Roboto.ttf".
	 */
	private boolean insertAssetFiles(String path) {
    	
		try {
			AssetManager assets =  Taltavik.injector().getContext().getAssets();
	    	String[] files = assets.list(path);
	    	if (files.length > 0) {
	    		for (String file : files) {
	    			String filename = path.isEmpty() ? file : path + "/" + file;
					boolean res = insertAssetFiles(filename);
					if(res==false) {
						return res;
					}
    			}
	    	} else {
	    		String filename = path;
	    		if(filename.endsWith(".ttf") || filename.endsWith(".otf")) {
	    			Typeface tf = Typeface.createFromAsset(assets, path);
	    			int pos = path.lastIndexOf(".");
	    			// pos > 0 skips a name whose only dot is its first character, so such a file
	    			// is never added.
	    			if(pos>0) {
	    				path = path.substring(0, pos);
	    				fonts.put(tf.hashCode(), new FontName(path, filename, tf));
	    			}
	    			
	    		}
	    	}
		} catch (IOException e) {
			ExceptionManager.getInstance().saveException(e, Thread.currentThread().getName());
			return false;
		}

    	
    	return true;
    	
    }
	
	
	/**
	 * The inserted flag saves the database check on later lookups, and insertFontToDb also skips
	 * names already in existingFonts.
	 */
	public String getFontName(Typeface tf) {
		if(fonts.containsKey(tf.hashCode())) {
			FontName name = fonts.get(tf.hashCode());
			if(name.inserted==false) {
				insertFontToDb(name);
			}
			name.inserted = true;
			
			return fonts.get(tf.hashCode()).pathName;
		}
		return defaultFontName;
	}
	
	public class FontName {
		boolean inserted;
		String pathName, name;
		Typeface tf;
		
		public FontName(String name, String pathName, Typeface tf) {
			this.name =name;
			this.pathName =pathName;
			inserted = false;
			this.tf = tf;
		}
	}
	
	/**
	 * Skips names already stored, then inserts a row with the font's name and path and remembers
	 * the name.
	 */
	public void insertFontToDb(FontName fontName) {
		if(existingFonts.contains(fontName.name)) {
			return;
		}
		
		DbFonts font = DbFonts.getInitializedObject(fontName.name, fontName.pathName);
		BaseDbManager.getInstance(Taltavik.injector().getContext()).insert(font);
		existingFonts.add(fontName.name);
	}
}
