package com.selvavio.hunterville.util;

import java.io.File;
import java.io.PrintStream;

/**
 * A development tool, run on its own, that writes Texture field declarations and a loadMain body
 * for every file in one asset directory.
 */
public class TextureBuilder {
    /**
     * 根据目录中的文件生成Texture字段声明和loadMain方法
     */
    public static void main(String[] args) throws Exception {
        File target = new File(
				"/home/developer/workspace/hunterville/trunk/assets/mdpi/settings");
        // The listing is taken before the output file "method" is created in the same directory.
        String[] files = target.list();
        // create new File as method
        File result = new File(target, "method");

        if (!result.exists()) {
            result.createNewFile();
        }
        String name;
        String[] names = new String[files.length];
        for (int i = 0; i < files.length; i++) {
            name = files[i];
            // Hyphens become underscores so the names are valid Java identifiers. The asset path
            // keeps the file name.
            name = name.replaceAll("-", "_");
            names[i] = name;
        }
        PrintStream print = new PrintStream(result);

        for (int i = 0; i < files.length; i++) {
            // files without an extension, such as "method" from an earlier run, are no textures
            if (names[i].lastIndexOf('.') < 0) continue;
            print.print("public static Texture ");
            // The field name drops everything from the last dot onward.
            print.print("game_option_" +
                    names[i].substring(0, names[i]
                            .lastIndexOf('.')));
            print.println(';');
        }

        print.println(" private static void loadMain(){");
        for (int i = 0; i < files.length; i++) {
            if (names[i].lastIndexOf('.') < 0) continue;
            //Textures.game_option_xx
            print.print("game_option_" +
                    names[i].substring(0, names[i]
                            .lastIndexOf('.')));
            //Textures.game_option_xx = game_option_xx
            print.print(" = ");
            //Textures.game_option_xx = new Texture("settings/game_option_xx.png", scale);
            print.print("new Texture(\"");
			print.print("settings/");
            print.print(files[i]);
            print.println("\", scale);");
        }
        print.println("}");
        print.close();
    }
}
