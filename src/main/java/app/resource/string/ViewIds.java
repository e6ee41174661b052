/*
 * Holds integer identifiers as public static final int fields, in blocks separated by blank lines
 * and in rough name order, with every literal starting 0x7f09. Most fields carry their value in
 * the declaration and are compile-time constants, so code that reads them gets the number copied
 * in when that code is compiled. A smaller set is declared without a value and assigned in the
 * static initializer at the bottom, so reads of those go to the field at run time and trigger
 * class initialization on first use. There are no methods and no mutable state; callers read the
 * fields directly.
 */
package app.resource.string;

/**
 * Declared final so it cannot be subclassed; it holds only static fields, so nothing depends on an
 * instance, and every value is fixed once class initialization finishes.
 */
public final class ViewIds {
	/**
	 * The underscore-wrapped names form their own block using values 0x7f09002b through
	 * 0x7f090041. The numbers skip some steps: for example, no field in this class takes
	 * 0x7f09002d or 0x7f090032. So never derive one ID from another by adding an offset.
	 */
	public static final int _column_index_ 					  = 0x7f09002b;
	public static final int _common_adapter_view_holder_tag_  = 0x7f09002c;
	public static final int _fragment_container_			  = 0x7f09002e;
	public static final int _item_position_tag_ 			  = 0x7f09002f;
	public static final int _item_view_type_tag_ 			  = 0x7f090030;
	public static final int _list_view_ 					  = 0x7f090031;
	public static final int _placeholder_view_ 				  = 0x7f090033;
	public static final int _refreshable_recycler_view_ 	  = 0x7f090039;
	/**
	 * The five _slide_ fields from here take the consecutive values 0x7f09003a through 0x7f09003f
	 * in declaration order.
	 */
	public static final int _slide_bottom_dark_bar_view_ 	  = 0x7f09003a;
	public static final int _slide_inner_container_view_ 	  = 0x7f09003b;
	public static final int _slide_on_page_change_listener_  	= 0x7f09003c;
	public static final int _slide_page_view_holder_tag_ 		= 0x7f09003d;
	public static final int _slide_pager_indicator_view_ 		= 0x7f09003e;
	public static final int _slide_viewpager_view_ 				= 0x7f09003f;
	public static final int _view_adapter_view_holder_tag_ 		= 0x7f090040;
	public static final int _view_stub_ 					  = 0x7f090041;
	
	/**
	 * Declared without an initializer, so this is a blank final that the static block sets to
	 * 0x7f090049. Because it is not a constant expression, it cannot label a switch case or serve
	 * as an annotation value; compare it in an if chain instead. Reading it also forces ViewIds to
	 * be initialized.
	 */
	public static final int action;
	/**
	 * Set in the static block to 0x7f09004c, which lands between action0 (0x7f09004a) and
	 * action_bar (0x7f09004d). Runtime and inline fields draw from one shared sequence, so a value
	 * picked for a new field has to be checked against both lists.
	 */
	public static final int action_anim;
	/**
	 * Unlike action above, this field has an inline literal, so it is a compile-time constant. It
	 * can label a switch case, and classes that read it keep 0x7f09004a baked in until they are
	 * recompiled.
	 */
	public static final int action0 						  = 0x7f09004a;
	public static final int action_bar 						  = 0x7f09004d;
	public static final int action_bar_activity_content  	  = 0x7f09004e;
	public static final int action_bar_container 			  = 0x7f09004f;
	public static final int action_bar_root 				  = 0x7f090050;
	public static final int action_bar_spinner				  = 0x7f090051;
	public static final int action_bar_subtitle				  = 0x7f090052;
	public static final int action_bar_title 				  = 0x7f090053;
	public static final int action_container 				  = 0x7f090055;
	public static final int action_context_bar				  = 0x7f090056;
	public static final int action_divider 					  = 0x7f090057;
	public static final int action_image 					  = 0x7f090058;
	public static final int action_menu_divider 			  = 0x7f090059;
	public static final int action_menu_presenter 			  = 0x7f09005a;
	public static final int action_mode_bar 				  = 0x7f09005b;
	public static final int action_mode_bar_stub 			  = 0x7f09005c;
	public static final int action_mode_close_button 	  	  = 0x7f09005d;
	public static final int action_text 					  = 0x7f090063;
	
	/**
	 * The actionbar_ names are separate from the action_bar_ names above and carry their own
	 * values. For example, actionbar_activity_root is 0x7f090065 while action_bar_root is
	 * 0x7f090050, so pick the spelling that matches the intended view.
	 */
	public static final int actionbar_activity_root 		  = 0x7f090065;
	public static final int actionbar_divider 				  = 0x7f090066;
	public static final int actionbar_left_container 		  = 0x7f090068;
	public static final int actionbar_middle_container 		  = 0x7f09006a;
	public static final int actionbar_right_container 		  = 0x7f09006b;
	
	public static final int actions							  = 0x7f09006c;
	public static final int activity_chooser_view_content 	  = 0x7f09006d;
	public static final int add							 	  = 0x7f090074;
	public static final int adsBac							  = 0x7f09007b;
	public static final int adsImg							  = 0x7f09007c;
	public static final int adsTitle						  = 0x7f09007d;
	public static final int alertTitle 						  = 0x7f09007f;
	public static final int appBarLayout 					  = 0x7f090089;
	public static final int app_icon						  = 0x7f09008c;
	public static final int async							  = 0x7f0900a1;
	public static final int auto							  = 0x7f0900a8;
	public static final int automatic 						  = 0x7f0900aa;
	public static final int b_cancel						  = 0x7f0900ab;
	
	public static final int barrier 						  = 0x7f0900be;
	public static final int blocking						  = 0x7f0900d9;
	/**
	 * Set in the static block to 0x7f0900da, one above blocking (0x7f0900d9) and one below bottom
	 * (0x7f0900db).
	 */
	public static final int boost_state_tip;
	public static final int bottom 							  = 0x7f0900db;
	public static final int bottom_bar_input 				  = 0x7f0900dd;
	public static final int bottom_container 				  = 0x7f0900de;
	public static final int bottom_progressbar 				  = 0x7f0900e8;
	public static final int box_count 						  = 0x7f0900ef;
	public static final int btn_share_cancel 				  = 0x7f0900fe;
	public static final int butDivider 						  = 0x7f090101;
	public static final int button 							  = 0x7f090102;
	public static final int buttonOk 						  = 0x7f090114;
	public static final int buttonPanel 					  = 0x7f090115;
	public static final int button_area						  = 0x7f090120;
	public static final int button_cancel 					  = 0x7f090123;
	public static final int button_ok 						  = 0x7f090125;
	
	public static final int cancel_action					  = 0x7f09012b;
	public static final int cancel_button 					  = 0x7f09012c;
	public static final int cancel_download					  = 0x7f09012d;
	public static final int center 							  = 0x7f090133;
	public static final int chains 							  = 0x7f090138;
	public static final int checkbox 						  = 0x7f09013e;
	public static final int chronometer 					  = 0x7f090142;
	public static final int clamp 							  = 0x7f090144;
	public static final int close							  = 0x7f090148;
	public static final int collapsingLayout				  = 0x7f09014f;
	public static final int com_facebook_body_frame 		  = 0x7f090151;
	public static final int com_facebook_button_xout 		  = 0x7f090152;
	public static final int com_facebook_device_auth_instructions = 0x7f090153;
	public static final int com_facebook_fragment_container = 0x7f090154;
	public static final int com_facebook_login_fragment_progress_bar = 0x7f090155;
	public static final int com_facebook_smart_instructions_0  = 0x7f090156;
	public static final int com_facebook_smart_instructions_or = 0x7f090157;
	public static final int com_facebook_tooltip_bubble_view_bottom_pointer = 0x7f090158;
	public static final int com_facebook_tooltip_bubble_view_text_body = 0x7f090159;
	public static final int com_facebook_tooltip_bubble_view_top_pointer = 0x7f09015a;
	
	public static final int commentContentLayout 			  = 0x7f09015d;	
	public static final int confirm_download				  = 0x7f090181;
	public static final int confirmation_code 				  = 0x7f090183;
	public static final int container 						  = 0x7f090185;
	/**
	 * Set at run time to 0x7f09018b. Three near-identical names sit here with different values:
	 * content is 0x7f09018b, content_view is 0x7f0901a8 and content_view_stub is 0x7f0901ac. A
	 * wrong choice among them still compiles.
	 */
	public static final int content;
	public static final int contentPanel 					  = 0x7f09018d;
	public static final int content_area 					  = 0x7f090190;
	public static final int content_view 					  = 0x7f0901a8;
	public static final int content_view_stub;
	public static final int continueButton 					  = 0x7f0901af;
	public static final int controllerArea 					  = 0x7f0901b1;
	public static final int coordinator 					  = 0x7f0901b2;
	public static final int coverView						  = 0x7f0901be;
	public static final int custom 							  = 0x7f0901c7;
	public static final int customPanel 					  = 0x7f0901c8;
	public static final int danmu_item_view 				  = 0x7f0901c9;
	public static final int dataBinding						  = 0x7f0901ce;
	public static final int decor_content_parent 			  = 0x7f0901d6;
	public static final int default_activity_button 		  = 0x7f0901d7;
	public static final int design_bottom_sheet 			  = 0x7f0901e2;
	public static final int design_menu_item_action_area 	  = 0x7f0901e3;
	public static final int design_menu_item_action_area_stub = 0x7f0901e4;
	public static final int design_menu_item_text 			  = 0x7f0901e5;
	public static final int design_navigation_view 			  = 0x7f0901e6;
	public static final int dialog_item_text 				  = 0x7f0901f6;
	public static final int dialog_items 					  = 0x7f0901f7;
	public static final int dialog_root 					  = 0x7f0901f8;
	public static final int dialog_title 					  = 0x7f0901f9;
	public static final int dimensions 						  = 0x7f0901fb;
	public static final int direct 							  = 0x7f0901fd;
	public static final int display_always 					  = 0x7f09021a;
	public static final int dividerLine 					  = 0x7f09021d;
	public static final int download_progress				  = 0x7f09022c;
	public static final int durationText					  = 0x7f090233;
	public static final int edit_query 						  = 0x7f09023c;
	public static final int edit_view 						  = 0x7f090242;
	public static final int empty_container_view 			  = 0x7f090248;
	public static final int empty_hint_view 				  = 0x7f090249;
	public static final int empty_icon_container_view 		  = 0x7f09024a;
	public static final int empty_icon_view 				  = 0x7f09024b;
	public static final int empty_retry_btn_view 			  = 0x7f09024d;
	public static final int empty_state_container_view 		  = 0x7f09024e;
	public static final int empty_state_view 				  = 0x7f09024f;
	public static final int end 							  = 0x7f090253;
	public static final int end_padder 						  = 0x7f090254;
	public static final int expand_activities_button 		  = 0x7f090276;
	public static final int expanded_menu 					  = 0x7f090278;
	public static final int fill 							  = 0x7f0902b8;
	public static final int fixed 							  = 0x7f0902cf;
	public static final int fl_poster_container				  = 0x7f0902d3;
	public static final int flowTipsText 					  = 0x7f0902e2;
	public static final int footText 						  = 0x7f0902ff;
	public static final int footer 							  = 0x7f090300;
	public static final int forever 						  = 0x7f090303;
	/**
	 * The four func_ fields are all runtime-assigned, to the consecutive values 0x7f090316 through
	 * 0x7f090319 in declaration order.
	 */
	public static final int func_image;
	public static final int func_main_title;
	public static final int func_sub_title;
	public static final int func_view_container;
	public static final int gameName 						  = 0x7f090328;
	public static final int ghost_view 						  = 0x7f09035e;
	public static final int glide_custom_view_target_tag 	  = 0x7f09036c;
	/**
	 * Set in the static block to 0x7f09036f, directly below gone (0x7f090370), which is an inline
	 * constant.
	 */
	public static final int go_to_set_usage_access;
	/**
	 * Despite its name, gone is only another identifier from the same sequence, not a visibility
	 * setting; the same holds for invisible and visible further down.
	 */
	public static final int gone 							  = 0x7f090370;
	
	public static final int head_bg 						  = 0x7f090384;
	public static final int home 							  = 0x7f0903a1;
	public static final int horizontal_split 				  = 0x7f0903aa;
	public static final int hs_scroll 						  = 0x7f0903b1;
	public static final int icon 							  = 0x7f0903b5;
	public static final int icon_group 						  = 0x7f0903be;
	public static final int image 							  = 0x7f0903d3;
	public static final int imageView1 						  = 0x7f0903d6;
	public static final int imageView2						  = 0x7f0903d7;
	public static final int imageView5						  = 0x7f0903d8;
	public static final int image_cover 					  = 0x7f0903da;
	public static final int image_orientation 				  = 0x7f0903df;
	public static final int info 							  = 0x7f0903eb;
	public static final int inline 							  = 0x7f0903ec;
	public static final int inner							  = 0x7f0903ed;
	public static final int invisible 						  = 0x7f090400;
	public static final int italic 							  = 0x7f090401;
	public static final int item_touch_helper_previous_elevation = 0x7f090426;
	public static final int iv_back 						  = 0x7f090435;
	public static final int iv_cancel_share 				  = 0x7f09043a;
	public static final int iv_close 						  = 0x7f09043b;
	public static final int iv_danmu 						  = 0x7f09043d;
	public static final int iv_full_screen 					  = 0x7f09044a;
	public static final int iv_icon 						  = 0x7f09044f;
	public static final int iv_more 						  = 0x7f09045a;
	public static final int iv_mute 						  = 0x7f09045b;
	public static final int iv_poster						  = 0x7f090464;
	public static final int iv_poster_bg 					  = 0x7f090465;
	public static final int iv_screenshot 					  = 0x7f090467;
	public static final int iv_send_danmu 					  = 0x7f09046c;
	public static final int iv_share 						  = 0x7f09046e;
	public static final int iv_start_pause_button		 	  = 0x7f09046f;
	public static final int iv_toast_icon 					  = 0x7f090476;
	
	public static final int large 							  = 0x7f090487;
	public static final int largeLabel						  = 0x7f090488;
	/**
	 * launch_header (0x7f09048c) and launcher_func_container (0x7f09048e) are both set in the
	 * static block. Note the differing launch_ and launcher_ spellings when searching for their
	 * uses.
	 */
	public static final int launch_header;
	public static final int launcher_func_container;
	public static final int layout_1						  = 0x7f09048f;
	public static final int layout_2						  = 0x7f090490;
	public static final int layout_error 					  = 0x7f090496;
	public static final int layout_load_more				  = 0x7f090498;
	public static final int layout_no_more 					  = 0x7f09049a;
	public static final int lbl_hint						  = 0x7f0904a2;
	public static final int leak_canary_action 				  = 0x7f0904a9;
	public static final int leak_canary_display_leak_failure  = 0x7f0904aa;
	public static final int leak_canary_display_leak_list 	  = 0x7f0904ab;
	public static final int leak_canary_row_connector 		  = 0x7f0904ac;
	public static final int leak_canary_row_more 			  = 0x7f0904ad;
	public static final int leak_canary_row_text 			  = 0x7f0904ae;
	public static final int leak_canary_row_time 			  = 0x7f0904af;
	public static final int left 							  = 0x7f0904b0;
	public static final int line1 							  = 0x7f0904c6;
	public static final int line3 							  = 0x7f0904c7;
	public static final int listMode						  = 0x7f0904d2;
	public static final int list_item 						  = 0x7f0904d6;
	public static final int ll_scroll_container				  = 0x7f0904e8;
	public static final int ll_share_button_container		  = 0x7f0904e9;
	public static final int loadingView					      = 0x7f0904ef;
	public static final int loading_anim_view 				  = 0x7f0904f0;
	public static final int loading_hint_view 				  = 0x7f0904f2;
	public static final int loading_state_container_view 	  = 0x7f0904f5;
	public static final int loading_view 					  = 0x7f0904f6;
	public static final int lottie_layer_name 				  = 0x7f0904fc;
	
	/**
	 * Set at run time to 0x7f090502, below masked (0x7f09050a), the next inline constant.
	 */
	public static final int main_info;
	public static final int masked   						  = 0x7f09050a;
	public static final int media_actions 					  = 0x7f09051a;
	/**
	 * The seven memory_ fields from here down are all runtime-assigned, to 0x7f09051c through
	 * 0x7f090522 in declaration order. They fill the range between media_actions (0x7f09051a) and
	 * menu_action_view (0x7f090523).
	 */
	public static final int memory_boost_anim_bkg_view;
	public static final int memory_boost_start;
	public static final int memory_clean_state;
	public static final int memory_percent;
	public static final int memory_preview_container;
	public static final int memory_preview_view;
	public static final int memory_unit;
	public static final int menu_action_view				  = 0x7f090523;
	public static final int message 						  = 0x7f090524;
	public static final int messageId 						  = 0x7f090526;
	public static final int message_text		 			  = 0x7f09052a;
	public static final int message_title		 			  = 0x7f09052b;
	public static final int mini							  = 0x7f090530;
	public static final int mirror 							  = 0x7f090531;
	public static final int mobileNetworkMaskView 			  = 0x7f090533;
	public static final int mobileNetworkView 				  = 0x7f090534;
	public static final int multiply 						  = 0x7f09055f;
	
	public static final int nav_back_imageview 				  = 0x7f090574;
	public static final int nav_right_text_button 			  = 0x7f09057b;
	public static final int navigation_header_container 	  = 0x7f09057f;
	public static final int net_hint_container 			      = 0x7f090582;
	public static final int never_display 					  = 0x7f090585;
	public static final int none 							  = 0x7f09059b;
	public static final int normal 							  = 0x7f09059c;
	/**
	 * The three notification_ fields take the consecutive values 0x7f0905a1 through 0x7f0905a3.
	 */
	public static final int notification_background 		  = 0x7f0905a1;
	public static final int notification_main_column 		  = 0x7f0905a2;
	public static final int notification_main_column_container = 0x7f0905a3;
	
	public static final int onAttachStateChangeListener 	  = 0x7f0905b8;
	public static final int onDateChanged 					  = 0x7f0905b9;
	public static final int online_status 					  = 0x7f0905bf;
	public static final int online_status_cover 			  = 0x7f0905c0;
	/**
	 * online_empty, online_frame, online_num and online_tips are set in the static block, while
	 * online_status and online_status_cover above carry inline literals. Their values interleave:
	 * online_empty is 0x7f0905bc, online_frame 0x7f0905bd, online_num 0x7f0905be, online_status
	 * 0x7f0905bf, online_status_cover 0x7f0905c0 and online_tips 0x7f0905c1. Of these, only
	 * online_status and online_status_cover can label switch cases.
	 */
	public static final int online_empty;
	public static final int online_frame;
	public static final int online_num;
	public static final int online_tips;
	/**
	 * Set in the static block to 0x7f0905c2, one below open_graph (0x7f0905c3).
	 */
	public static final int only_boost_ram;
	public static final int open_graph 						  = 0x7f0905c3;
	public static final int outer 							  = 0x7f0905d2;
	
	public static final int packed 							  = 0x7f0905d6;
	public static final int page 							  = 0x7f0905d8;
	public static final int page_action_menu_content_view	  = 0x7f0905d9;
	public static final int page_action_menu_view 			  = 0x7f0905da;
	public static final int page_helper_root_view 			  = 0x7f0905dc;
	public static final int parallax 						  = 0x7f0905df;
	public static final int parent 							  = 0x7f0905e0;
	public static final int parentPanel 					  = 0x7f0905e2;
	public static final int parent_matrix 					  = 0x7f0905e4;
	public static final int patch_notes 					  = 0x7f0905e6;
	public static final int percent 						  = 0x7f0905f1;
	public static final int pin 							  = 0x7f0905fc;
	public static final int playButton 						  = 0x7f090603;
	public static final int point 							  = 0x7f090611;
	public static final int power_view 						  = 0x7f090626;
	public static final int preview_view 					  = 0x7f09062f;
	/**
	 * Set at run time to 0x7f090631, directly below progress (0x7f090632).
	 */
	public static final int process_anim_view;
	/**
	 * Several progress names differ only in spelling, and each has its own value. For example,
	 * progressBar is 0x7f090633 while progress_bar is 0x7f090637, and progressText is 0x7f090636
	 * while progress_text is 0x7f09063c. A mixed-up spelling compiles and resolves to a different
	 * ID.
	 */
	public static final int progress 						  = 0x7f090632;
	public static final int progressBar 					  = 0x7f090633;
	public static final int progressText					  = 0x7f090636;
	public static final int progress_bar 					  = 0x7f090637;
	public static final int progress_circular 				  = 0x7f090639;
	public static final int progress_horizontal				  = 0x7f09063b;
	public static final int progress_text 					  = 0x7f09063c;
	
	/**
	 * radio and the three radioButton fields run consecutively from 0x7f09065b to 0x7f09065e,
	 * followed by radioGroup1 at 0x7f09065f.
	 */
	public static final int radio 							  = 0x7f09065b;
	public static final int radioButton1 					  = 0x7f09065c;
	public static final int radioButton2 					  = 0x7f09065d;
	public static final int radioButton3 					  = 0x7f09065e;
	public static final int radioGroup1 					  = 0x7f09065f;
	public static final int redpoint 						  = 0x7f09067a;
	public static final int refreshLayout 					  = 0x7f09067b;
	public static final int repeat 							  = 0x7f09068f;
	public static final int restart 						  = 0x7f090697;
	public static final int reverse 						  = 0x7f09069b;
	public static final int right 							  = 0x7f09069c;
	public static final int right_icon 						  = 0x7f0906a0;
	public static final int right_menu_view					  = 0x7f0906a2;
	public static final int right_side 						  = 0x7f0906a3;
	public static final int root 							  = 0x7f0906bb;
	
	public static final int save_image_matrix 				  = 0x7f0906cd;
	public static final int save_non_transition_alpha 		  = 0x7f0906ce;
	public static final int save_scale_type 				  = 0x7f0906cf;
	/**
	 * Set in the static block to 0x7f0906d0, while scan_back on the next line is the inline
	 * constant 0x7f0906d1.
	 */
	public static final int scan_anim;
	public static final int scan_back 						  = 0x7f0906d1;
	public static final int scan_texture_view				  = 0x7f0906d4;
	public static final int scaningId 						  = 0x7f0906d6;
	public static final int screen 							  = 0x7f0906db;
	public static final int scrollIndicatorDown 			  = 0x7f0906dd;
	public static final int scrollIndicatorUp 				  = 0x7f0906de;
	public static final int scrollView 						  = 0x7f0906df;
	public static final int scrollable						  = 0x7f0906e3;
	public static final int searchId						  = 0x7f0906e5;
	public static final int search_badge					  = 0x7f0906e7;
	public static final int search_bar 						  = 0x7f0906e8;
	public static final int search_button 					  = 0x7f0906ec;
	public static final int search_close_btn 				  = 0x7f0906ed;
	public static final int search_edit_frame 				  = 0x7f0906ef;
	public static final int search_go_btn 					  = 0x7f0906fd;
	public static final int search_mag_icon					  = 0x7f090701;
	public static final int search_plate 					  = 0x7f090702;
	public static final int search_src_text 				  = 0x7f090704;
	public static final int search_voice_btn 				  = 0x7f090709;
	public static final int seekBar 						  = 0x7f09071a;
	public static final int select_dialog_listview 			  = 0x7f09071f;
	public static final int share_action_ll 				  = 0x7f090737;
	public static final int share_channel_ll 				  = 0x7f090738;
	public static final int share_content 					  = 0x7f090739;
	public static final int share_img 						  = 0x7f09073a;
	public static final int share_img_layout 				  = 0x7f09073b;
	public static final int share_layout 					  = 0x7f09073c;
	public static final int share_opt_root 					  = 0x7f09073d;
	public static final int shortcut 						  = 0x7f090740;
	public static final int signId 							  = 0x7f090749;
	public static final int sign_redpoint 					  = 0x7f09074d;
	public static final int small 							  = 0x7f09075d;
	public static final int smallLabel 						  = 0x7f09075f;
	public static final int smart 							  = 0x7f090762;
	public static final int snackbar_action 				  = 0x7f090763;
	public static final int snackbar_text 					  = 0x7f090764;
	/**
	 * Set at run time to 0x7f090767, one below spacer (0x7f090768).
	 */
	public static final int space_info;
	public static final int spacer 							  = 0x7f090768;
	public static final int split_action_bar 				  = 0x7f09076b;
	public static final int spread 							  = 0x7f09076d;
	public static final int spread_inside 					  = 0x7f09076e;
	public static final int src_atop 						  = 0x7f09076f;
	public static final int src_in 							  = 0x7f090771;
	public static final int src_over 						  = 0x7f090772;
	public static final int standard 						  = 0x7f090773;
	public static final int start 							  = 0x7f090774;
	/**
	 * The eight state_ fields from here take the consecutive values 0x7f090776 through 0x7f09077d
	 * in declaration order.
	 */
	public static final int state_current					  = 0x7f090776;
	public static final int state_default					  = 0x7f090777;
	public static final int state_exit 						  = 0x7f090778;
	public static final int state_origin 					  = 0x7f090779;
	public static final int state_temp 						  = 0x7f09077a;
	public static final int state_thumb 					  = 0x7f09077b;
	public static final int state_touch_drag 				  = 0x7f09077c;
	public static final int state_touch_scale 				  = 0x7f09077d;
	public static final int status_bar_latest_event_content   = 0x7f090780;
	public static final int statusbar_placeholder_view 		  = 0x7f090781;
	/**
	 * step1 (0x7f090784) and step1_tips (0x7f090785) are both set in the static block and sit just
	 * below strong (0x7f090786).
	 */
	public static final int step1;
	public static final int step1_tips;
	public static final int strong 							  = 0x7f090786;
	public static final int submenuarrow 					  = 0x7f09078f;
	public static final int submit_area 					  = 0x7f090790;
	public static final int switchView 						  = 0x7f09079b;
	
	public static final int tabMode							  = 0x7f0907a1;
	public static final int tag_position 					  = 0x7f0907b9;
	/**
	 * text, text2, textView and text_view are distinct IDs (0x7f0907cd, 0x7f0907cf, 0x7f0907d6 and
	 * 0x7f0907e5), so the underscore and camel-case spellings are not interchangeable.
	 */
	public static final int text 							  = 0x7f0907cd;
	public static final int text2 							  = 0x7f0907cf;
	public static final int textSpacerNoButtons 			  = 0x7f0907d4;
	public static final int textSpacerNoTitle 				  = 0x7f0907d5;
	public static final int textView 						  = 0x7f0907d6;
	public static final int textView1 						  = 0x7f0907d7;
	public static final int textView2 						  = 0x7f0907d8;
	public static final int textView4 						  = 0x7f0907da;
	public static final int textView5 						  = 0x7f0907db;
	public static final int textWatcher 					  = 0x7f0907dc;
	public static final int text_input_password_toggle 		  = 0x7f0907de;
	public static final int text_toast_message				  = 0x7f0907e3;
	public static final int text_view 						  = 0x7f0907e5;
	public static final int textinput_counter 				  = 0x7f0907e8;
	public static final int textinput_error 				  = 0x7f0907e9;
	public static final int time 							  = 0x7f0907f3;
	/**
	 * tip_container (0x7f0907f7) and tips (0x7f0907fa) are runtime-assigned, but tip_more_btn
	 * between them is the inline constant 0x7f0907f8. The three cannot be handled alike in a
	 * switch.
	 */
	public static final int tip_container;
	public static final int tip_more_btn 					  = 0x7f0907f8;
	public static final int tips;
	public static final int title 							  = 0x7f0907fc;
	public static final int titleDividerNoCustom 			  = 0x7f0907fd;
	public static final int titleView						  = 0x7f090802;
	public static final int title_bar 						  = 0x7f090805;
	public static final int title_template 					  = 0x7f09081b;
	public static final int title_text 						  = 0x7f09081c;
	public static final int toolBar							  = 0x7f09082c;
	public static final int top 							  = 0x7f090832;
	public static final int topPanel 						  = 0x7f090834;
	public static final int touch_outside 					  = 0x7f090850;
	public static final int transition_current_scene 		  = 0x7f090858;
	public static final int transition_layout_save 			  = 0x7f090859;
	public static final int transition_position				  = 0x7f09085a;
	public static final int transition_scene_layoutid_cache	  = 0x7f09085b;
	public static final int transition_transform 			  = 0x7f09085c;
	
	public static final int tv_current_play_time 			  = 0x7f09088c;
	public static final int tv_current_play_time_after 		  = 0x7f09088d;
	public static final int tv_defination 					  = 0x7f09088f;
	public static final int tv_name 					 	  = 0x7f0908c6;
	public static final int tv_negative 					  = 0x7f0908c7;
	public static final int tv_no_play 					 	  = 0x7f0908ca;
	public static final int tv_play 					 	  = 0x7f0908d2;
	public static final int tv_positive 					  = 0x7f0908d4;
	public static final int tv_refresh 						  = 0x7f0908d6;
	public static final int tv_title 						  = 0x7f0908e9;
	
	public static final int uniform 						  = 0x7f0908f6;
	public static final int unknown 						  = 0x7f0908f7;
	public static final int unread_count 					  = 0x7f0908f8;
	public static final int up 								  = 0x7f0908fb;
	
	public static final int vertical_split 					  = 0x7f09092a;
	public static final int view_decoration 				  = 0x7f090955;
	public static final int view_image_watcher 				  = 0x7f090958;
	public static final int view_offset_helper 				  = 0x7f09095b;
	public static final int viewfinder_view					  = 0x7f090965;
	public static final int visible 						  = 0x7f090970;
	public static final int volumeIcon 						  = 0x7f090973;
	
	public static final int weGameId 						  = 0x7f09097b;
	public static final int weak 							  = 0x7f09097c;
	public static final int webView 						  = 0x7f09097e;
	public static final int wrap 							  = 0x7f09098b;
	/**
	 * As with gone, wrap_content is only an identifier here (0x7f09098c), not a size value.
	 */
	public static final int wrap_content 					  = 0x7f09098c;

	// Assigned at class initialization rather than as compile-time constants
	static {
		// Each blank final declared above must be assigned exactly once in this block, or the
		// class fails to compile. Adding a runtime ID therefore needs both a bare declaration and
		// a line here. The block runs once, on the access that first initializes ViewIds; reading
		// an inline constant such as action0 does not by itself trigger it.
		action							  = 0x7f090049;
		action_anim 					  = 0x7f09004c;
		boost_state_tip 				  = 0x7f0900da;
		content 						  = 0x7f09018b;
		content_view_stub 				  = 0x7f0901ac;
		func_image 						  = 0x7f090316;
		func_main_title 				  = 0x7f090317;
		func_sub_title 					  = 0x7f090318;
		func_view_container 			  = 0x7f090319;
		go_to_set_usage_access 			  = 0x7f09036f;
		launch_header 					  = 0x7f09048c;
		launcher_func_container 		  = 0x7f09048e;
		main_info 						  = 0x7f090502;
		memory_boost_anim_bkg_view		  = 0x7f09051c;
		memory_boost_start 				  = 0x7f09051d;
		memory_clean_state 				  = 0x7f09051e;
		memory_percent 					  = 0x7f09051f;
		memory_preview_container 		  = 0x7f090520;
		memory_preview_view 			  = 0x7f090521;
		memory_unit 					  = 0x7f090522;
		// Every line in this block assigns a plain literal and reads nothing else, so the order of
		// the assignments carries no dependency and they can be rearranged freely.
		online_empty                      = 0x7f0905bc;
		online_frame					  = 0x7f0905bd;
		online_num                        = 0x7f0905be;
		online_tips                       = 0x7f0905c1;
		only_boost_ram                    = 0x7f0905c2;
		process_anim_view				  = 0x7f090631;
		scan_anim 						  = 0x7f0906d0;
		space_info 						  = 0x7f090767;
		step1 							  = 0x7f090784;
		step1_tips 						  = 0x7f090785;
		tip_container 					  = 0x7f0907f7;
		// This is the last assignment. Once the block completes, every field in ViewIds holds its
		// final value, and none changes afterwards.
		tips			 				  = 0x7f0907fa;
	}
}
