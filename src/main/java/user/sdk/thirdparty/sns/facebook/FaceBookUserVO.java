package user.sdk.thirdparty.sns.facebook;

/**
 * The signed-in Facebook user (id and name of the current profile); the id is "" until set.
 */
public class FaceBookUserVO {

	private String id = "";
	/**
	 * Unlike id, name stays null until it is set.
	 */
	private String name = null;

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
}
