/*
 * Writes DogVerifytmp/config/manufactor.properties under the working directory, with each value
 * passed through Const.CodePwd. With fewer than three arguments, it loads manufactor.properties
 * from the working directory and re-encodes the three named keys and every black entry. Otherwise
 * it takes the product name, two passwords and the black entries from the arguments.
 */
package com.melmevex.omc.validate;

import com.melmevex.op.properties.Config;
import com.melmevex.op.properties.SimpleConfig;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Iterator;

/** 
 * <p>fuction：public and private configure operate modity.  </p>
 */
public class ModifyConfig {

	/**
	 * 功能：create public and private configure
	 * @param args ( args[0]:product Name,args[1]:user password,args[2]:developer password,args[3..]:black entries )
	 */
	public static void main(String[] args) {
		SimpleConfig cfg = new SimpleConfig();
		if (null == args || args.length < 3) {
			try {
				cfg.load(new FileInputStream(System.getProperty("user.dir")
						+ "/manufactor.properties"));
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			if (cfg.getString("bszProductName") != null) {
				// Each key is first set from the matching Const byte array, and whatever that
				// setString returns is encoded and stored under the same key.
				cfg.setString("bszProductName", Const.CodePwd(cfg.setString(
						"bszProductName", Const
								.bytesToString(Const.bszProductName))));
				cfg.setString("bPasswordUser", Const.CodePwd(cfg.setString(
						"bPasswordUser", Const
								.bytesToString(Const.bPasswordUser))));
				cfg.setString("bPasswordDevelper", Const.CodePwd(cfg.setString(
						"bPasswordDevelper", Const
								.bytesToString(Const.bPasswordDevelper))));
			}

			Config black = cfg.getConfig("black");
			Iterator<String> iterator = black.getNames();
			String key;
			while (iterator.hasNext()) {
				// Each black entry is encoded and written back under its full "black." key.
				key = iterator.next();
				cfg.setString("black." + key, Const.CodePwd((String) black.getObject(key)));
			}
		} else {
			cfg.getString("bszProductName", Const.CodePwd(args[0]));
			cfg.getString("bPasswordUser", Const.CodePwd(args[1]));
			cfg.getString("bPasswordDevelper", Const.CodePwd(args[2]));

			// Arguments from index 3 onward become black.0, black.1 and so on, so five arguments
			// give black.0 and black.1.
			for (int i = 0; i < args.length - 3; i++) {
				cfg.setString("black." + i, Const.CodePwd(args[i + 3]));
			}
		}
		// FileOutputStream does not create missing directories, so DogVerifytmp/config must
		// already exist; otherwise the exception is only printed.
		try {
			cfg.save(new FileOutputStream(System.getProperty("user.dir")
					+ "/DogVerifytmp/config/manufactor.properties"), "changed");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
