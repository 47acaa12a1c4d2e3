package sweet.Candy.Android;

/**
 * Plain data holder for one book entry; every field is public and set directly.
 */
public class jifen_BookModel {

	public String book_id;// 书籍ID
	public String book_name;// 名称
	public String author;// 作者

	public String introduction;// 简介
	public String book_state_s;// 状态
	public String out_book_pic;// 图片地址
	public String out_book_url;// 书籍目录地址

	public String last_update_section_title;// 最新章节标题
	public String last_update_section_url;// 最新章节地址

	public String sort_id;// 小说类型
	public String update_time;// 更新时间
	public String leading_role;// 主角
	public int favo_flag;// 收藏标识
}
