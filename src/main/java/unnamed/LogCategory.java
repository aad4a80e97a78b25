/*
 * Makes Category's name constructor public so a category can be created by name.
 */
package unnamed;

import org.apache.log4j.Category;

/** Log4j category.
 */
public class LogCategory extends Category {

	public LogCategory(String name) {
		super(name);
	}
}
