package sweet.Candy.Android;

/**编译配置类 
 */
public final class BuildConfig {

	/**是否是Debug模式  
	 */
	public static final boolean DEBUG = true;
	
}
