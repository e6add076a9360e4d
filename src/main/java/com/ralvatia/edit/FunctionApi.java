/*
 * Reads function, argument, return-value, example and type definitions from the api.xml asset with
 * XPath, turns them into help HTML through a placeholder template, and supplies static helpers for
 * a row of token TextViews. Each token's ItemTag carries an operand flag that selectView and
 * unselectView set or clear together with its look. The find helpers search the list by that flag,
 * and updateSeparators and updateOperatorViews keep commas, "=" and declarations in step when a
 * value is chosen or cleared. buildCode then joins the visible tokens into a line of code. The
 * constructor only prepares the database helper; openDatabase opens it.
 */
package com.ralvatia.edit;

import android.content.Context;
import android.content.res.AssetManager;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvatia.R;
import com.ralvatia.tool.Logger;
import com.ralvatia.ui.EditActivity;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.regex.Matcher;

import javax.xml.namespace.QName;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class FunctionApi {
	private Context context;
	private FunctionDbHelper dbHelper;
	/**
	 * Set only by openDatabase and null until then.
	 */
	private SQLiteDatabase database;
	/**
	 * Shared by every evaluateApi call; evaluateXPath resets it after each evaluation so the next
	 * one starts from the initial configuration.
	 */
	private XPath xPath;
	
	/**
	 * The database file is placed under EditActivity.scriptDir at databases/SEFunction.db, but
	 * nothing is opened here, so openDatabase must run before the database is used.
	 */
	public FunctionApi(Context context) {
		this.context = context;
		String dbPath = EditActivity.scriptDir + File.separator + "databases/SEFunction.db";
		dbHelper = new FunctionDbHelper(context,dbPath);

		
		XPathFactory factory = XPathFactory.newInstance();
		xPath = factory.newXPath();
	}
	
	/**
	 * Builds a call signature and HTML paragraphs for the return values and the arguments, then
	 * fills the template's six placeholders with alias, desc, signature, argument text,
	 * return-value text and example, in that order. For return values a,b, function name tap and
	 * arguments x,y the signature is "local a,b = tap(x,y)"; with null or empty lists it shrinks
	 * to "tap()". eNode must not be null because its text content becomes the example.
	 */
	public static String buildHelpHtml(String template,String funcName,Node fxItem,NodeList values,NodeList arguments,Node eNode){
		String ret = "";
		
		String alias = getAttributeValue(fxItem,"alias");
		String desc = getAttributeValue(fxItem,"desc");
		StringBuilder fxBuilder = new StringBuilder();
		StringBuilder fxParam = new StringBuilder();
		StringBuilder fxValue = new StringBuilder();
		if(values != null){
			final int length = values.getLength();
			if(length > 0){
				fxBuilder.append("local");
				fxBuilder.append(" ");
				for(int i=0;i<length;i++){
					Node valNode = values.item(i);
					String name = getNameAttr(valNode);
					fxBuilder.append(name);
					fxBuilder.append(",");
					fxValue.append("<p style=\"color:red\">");
					fxValue.append(describeParameter(valNode,1));
					fxValue.append("</p>");
				}
				
				// Drops the comma left after the last return-value name before " = " is appended.
				fxBuilder.deleteCharAt(fxBuilder.length()-1);
				fxBuilder.append(" ");
				fxBuilder.append("=");
				fxBuilder.append(" ");
			}
		}
		
		fxBuilder.append(getNameAttr(fxItem));
		fxBuilder.append("(");
		
		if(arguments!=null) {
			final int length = arguments.getLength();
			if(length > 0){
				for(int i=0;i<length;i++){
					Node argNode = arguments.item(i);
					String name = getNameAttr(argNode);
					fxBuilder.append(name);
					fxBuilder.append(",");
					fxParam.append("<p style=\"color:red\">");
					fxParam.append(describeParameter(argNode,3));
					fxParam.append("</p>");
				}
				// Removes the comma after the last argument name so the call reads "tap(x,y)" and
				// not "tap(x,y,)".
				fxBuilder.deleteCharAt(fxBuilder.length()-1);
			}
		}
		
		fxBuilder.append(")");
		
		String fxModel = fxBuilder.toString();
		String parameter = fxParam.toString();
		String returnValues = fxValue.toString();
		String example = eNode.getTextContent();
		// Line breaks in the example become HTML breaks so the example keeps its lines once shown
		// as HTML.
		example = example.replaceAll("\n", "</br>");
		
		Logger.log("alias ------  " + alias);
		Logger.log("desc ------  " + desc);
		Logger.log("fxModel ------  " + fxModel);
		Logger.log("parameter ------  " + parameter);
		Logger.log("returnValues ------  " + returnValues);
		Logger.log("example ------  " + example);
		
		ret = fillTemplate(template,alias,desc,fxModel,parameter,returnValues,example);
		return ret;
	}
	/**
	 * Builds a one-line description of a value or argument node from these parts: a prefix chosen
	 * by kind (3 gives the parameter label, 1 the return-value label, any other kind none), then
	 * the name, the type label, whether it may be omitted, an optional range and the desc
	 * attribute. The node's type attribute must hold an integer or parseInt throws; a null node
	 * yields an empty string.
	 */
	public static final String describeParameter(Node node,int kind) {
		StringBuilder sb = new StringBuilder();
		if(node!= null){
			if(kind == 3){
				sb.append("参数"); 
			}else if(kind == 1){
				sb.append("返回值"); 
			}
			
			String name = getNameAttr(node);
			sb.append(name);
			sb.append(": ");
			
			// Codes 1, 2 and 3 add the number, string and boolean labels, each followed by a
			// comma; any other code adds neither label nor comma.
			int type = Integer.parseInt(getAttributeValue(node,"type"));
			switch (type) {
			case 1:
				sb.append("数字类型");
				sb.append("，");
				break;
				
			case 2:
				sb.append("字符串类型");
				sb.append("，");
				break;
				
			case 3:
				sb.append("布尔类型");
				sb.append("，");
				break;
				
		
			default:
				break;
			}
			
			
			// Only the exact text "true" marks the value as omittable; a missing attribute or any
			// other text means required.
			String allowNull = getAttributeValue(node,"allowNull");
			if(allowNull == null || !"true".equals(allowNull)){
				sb.append("必填");
			}else{
				sb.append("可以省略");
			}
			
			String min = getAttributeValue(node,"min");
			String max = getAttributeValue(node,"max");
			
			// min and max pick one of three range forms. With min 1 and max 10 the text is "，范围:
			// 1-10"; with only min 1 it ends in "大于1"; with only max 10 it ends in "小于10". With
			// neither set, no range is added.
			if(TextUtils.isEmpty(min)){
				if(!TextUtils.isEmpty(max)){
					sb.append("，");
					sb.append("范围");
					sb.append(": ");
					sb.append("小于");
					sb.append(max);
				}
			}else{
				if(TextUtils.isEmpty(max)){
					sb.append("，");
					sb.append("范围");
					sb.append(": ");
					sb.append("大于");
					sb.append(min);
				}else{
					sb.append("，");
					sb.append("范围");
					sb.append(": ");
					sb.append(min);
					sb.append("-");
					sb.append(max);
				}
			}
			
			// The desc attribute is appended as it is; if it is missing, StringBuilder writes
			// "null".
			sb.append("，");
			String desc = getAttributeValue(node,"desc");
	
			sb.append(desc);
		}
	
		
		return sb.toString();
	}

	/**
	 * Each placeholder of the template is replaced at its first occurrence only, in order 1 to 6.
	 * Later copies of the same placeholder stay as they are, and a $ or \ in a value is kept as
	 * written.
	 */
	public static String fillTemplate(String template,String tag1,String tag2,String tag3,String tag4,String tag5,String tag6){
		String ret = template;

		ret = ret.replaceFirst("flag1flag", Matcher.quoteReplacement(tag1));
		ret = ret.replaceFirst("flag2flag", Matcher.quoteReplacement(tag2));
		ret = ret.replaceFirst("flag3flag", Matcher.quoteReplacement(tag3));
		ret = ret.replaceFirst("flag4flag", Matcher.quoteReplacement(tag4));
		ret = ret.replaceFirst("flag5flag", Matcher.quoteReplacement(tag5));
		ret = ret.replaceFirst("flag6flag", Matcher.quoteReplacement(tag6));
		return ret;
	}
	
	/**
	 * Opens or creates the database through the helper and keeps it in database; closeDatabase
	 * closes it again through the same helper.
	 */
	public void openDatabase(){
		database = dbHelper.getWritableDatabase();	
	}
	
	/**
	 * Closing the helper also closes the database object it handed out in openDatabase.
	 */
	public void closeDatabase(){
		dbHelper.close();
	}

	public static String getNameAttr(Node node){
		return getAttributeValue(node,"name");
	}
	
	/**
	 * Returns null when the node has no attributes or lacks the named one; the node itself must
	 * not be null.
	 */
	public static String getAttributeValue(Node node,String key){
		String ret = null;
		if(node.hasAttributes()){
			Node attr = node.getAttributes().getNamedItem(key);
			if(attr != null){
				ret = attr.getNodeValue();
			}
		}
		
		return ret;
	}
	
	public static String[] idNameColumns = {"_id","name"};
	public static String[] functionColumns = {"_id","name",
		"type","declare",
		"returns","funcName",
		"parameters","code",
		"api","_count"};

	/**
	 * Converts density-independent pixels to pixels for the given metrics; for example, 6 dp at
	 * density 2.0 gives 12.0.
	 */
	public static float dpToPx(int dp,DisplayMetrics disp) {
		    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, disp);
	}
	
	/**
	 * Gives an empty token its blank look: the blank background, wrap-content width, and 6 dp
	 * horizontal padding with the vertical padding kept. A minimum width of one em keeps the view
	 * visible while it has no text.
	 */
	public static final void setupBlankView(TextView textView,DisplayMetrics disp){
		int top = textView.getPaddingTop();
		int bottom = textView.getPaddingBottom();
		textView.setBackgroundResource(R.drawable.fx_text_bg);
		// The cast requires LinearLayout.LayoutParams, which TextViewFactory attaches to every
		// token view it creates.
		LinearLayout.LayoutParams optlp = (LinearLayout.LayoutParams) textView.getLayoutParams();
		optlp.width = LinearLayout.LayoutParams.WRAP_CONTENT;
		textView.setLayoutParams(optlp);
		int padding = (int) dpToPx(6,disp);
		textView.setMinEms(1);
		textView.setPadding(padding, top, padding, bottom);
	}
	
	/**
	 * The view's tag must be an ItemTag, as TextViewFactory sets it.
	 */
	public static final void unselectView(TextView textView,DisplayMetrics disp,boolean changeAppearence){
		ItemTag tag = (ItemTag) textView.getTag();
		unselectView(textView, tag, disp,changeAppearence);
	}
	
	public static final void unselectView(TextView textView,ItemTag tag,DisplayMetrics disp){
		unselectView(textView, tag, disp,true);
	}
	
	/**
	 * Clears the operand flag first, so findPreviousValueView and findNextValueView skip this
	 * view. With changeAppearence, an empty view also regains one em of minimum width, and the
	 * view gets the empty-slot background.
	 */
	public static final void unselectView(TextView textView,ItemTag tag,DisplayMetrics disp,boolean changeAppearence){
		tag.setOperand(false);
		
		if (changeAppearence) {
			String text = textView.getText().toString();
			if(TextUtils.isEmpty(text)){
				textView.setMinEms(1);
			}
			textView.setBackgroundResource(R.drawable.fx_text_bg_empty);
		}
	}
	
	public static final void selectView(TextView textView,ItemTag tag){
		selectView(textView, tag, true);
	}
	/**
	 * Sets the operand flag. With changeAppearence, it also strips the background and the
	 * horizontal padding and drops the minimum width, so the view is only as wide as its text;
	 * vertical padding is kept.
	 */
	public static final void selectView(TextView textView,ItemTag tag,boolean changeAppearence){
		tag.setOperand(true);
		
		if (changeAppearence) {
			int top = textView.getPaddingTop();
			int bottom = textView.getPaddingBottom();

			LinearLayout.LayoutParams optTxtlp = (LinearLayout.LayoutParams) textView.getLayoutParams();
			optTxtlp.width = LinearLayout.LayoutParams.WRAP_CONTENT;
			textView.setLayoutParams(optTxtlp);
			textView.setBackgroundDrawable(null);
			textView.setPadding(0, top, 0,bottom);
	
			textView.setMinEms(0);
		}
	}
	
	public static final void selectView(TextView textView,boolean changeAppearence){
		ItemTag tag = (ItemTag) textView.getTag();
		selectView(textView, tag, changeAppearence);
	}
	
	/**
	 * 判断当前项是否应该显示，主要用于分隔符的显示和隐藏
	 */
	public static void updateOperatorViews(ArrayList toks,TextView tempview,DisplayMetrics disp){
		TextView prevValue = null;
		TextView nextValue = null;
		ItemTag prevTag = null;
		ItemTag nextTag = null;
		String prevText = null;
		String nextText = null;
		int prevType = -1;
		int nextType =-1;
		// Clears tempview's flag without changing its look, so the searches below skip it and find
		// only its selected neighbours.
		unselectView(tempview,disp,false);

		prevValue = findPreviousValueView(toks, tempview);
		if (prevValue != null) {
			prevTag = (ItemTag) prevValue.getTag();
			prevType = prevTag.getType();
			prevText = prevValue.getText().toString();
			
			// A selected comma just before the cleared view loses its flag; prevText and prevType
			// keep the values read before that, and the checks below use them.
			if (",".equals(prevText) && prevType == -1) {
				unselectView(prevValue, prevTag,disp);
			}
		}
		

		nextValue = findNextValueView(toks, tempview);
		if (nextValue != null) {
			nextTag = (ItemTag) nextValue.getTag();
			nextType = nextTag.getType();
			nextText = nextValue.getText().toString();
		}

		// If no next view exists, nextText stays null, so both string checks fail and nextTag is
		// never read. A selected "=" with nothing selected before it is cleared; if the selected
		// view before it is a type 0 declaration, both are cleared.
		if (nextType == -1 && "=".equals(nextText)) {

			if (prevValue == null) {
				//如果没有前连接
				unselectView(nextValue, nextTag,disp);
			}else if (prevType == 0){
				unselectView(prevValue, prevTag,disp);
				unselectView(nextValue, nextTag,disp);
			}
		}
		
		// A selected comma after the view is cleared unless a selected comma stood just before it.
		// For "a , b , c", clearing a drops the first comma, while clearing b drops only the comma
		// before b.
		if(nextType == -1 && ",".equals(nextText)){
			if(nextTag.isOperand()){
				if(prevType == -1 && ",".equals(prevText)){
				}else{
					unselectView(nextValue, nextTag,disp);
				}
			}
		}
	}
	
	/**
	 * Returns the first token of type -1 whose text is "=", selected or not; a null list or no
	 * match gives null.
	 */
	public static TextView findAssignView(ArrayList toks){
		TextView target = null;
		if(toks != null){
			final int length = toks.size();
			for(int i=0;i<length;i++){
				TextView tok = (TextView) toks.get(i);
				ItemTag tag = (ItemTag) tok.getTag();
				int type = tag.getType();
				CharSequence text = tok.getText();
				if(type == -1 && "=".equals(text)){
					target = tok;
					break;
				}
			}
		}
		return target;
	}
	
	
	//获取下一个关键词视图
	public static TextView findNextValueView(ArrayList toks,TextView view){
		// Scans forward from the view for the nearest token with the operand flag set. Gives null
		// if the list is null, the view is absent or last, or no later token is set.
		int position = -1;
		TextView target = null;
		if(toks != null){
			position = toks.indexOf(view);
			//当前view 不是最后一个
			int length = toks.size();
			if(position >=0 && position < length-1){
				for(int i=position+1;i<length;i++){
					TextView preview = (TextView) toks.get(i);
					ItemTag tag = (ItemTag) preview.getTag();
					if (tag.isOperand()) {
						target = preview;
						break;
					}
				}
			}
		}
		return target;
	}
	
	/**
	 * Same forward scan as findNextValueView, but for the nearest token whose flag is clear.
	 */
	public static TextView findNextNonValueView(ArrayList toks,TextView view){
		int position = -1;
		TextView target = null;
		if(toks != null){
			position = toks.indexOf(view);
			//当前view 不是最后一个
			int length = toks.size();
			if(position >=0 && position < length-1){
				for(int i=position+1;i<length;i++){
					TextView preview = (TextView) toks.get(i);
					ItemTag tag = (ItemTag) preview.getTag();
					if (!tag.isOperand()) {
						target = preview;
						break;
					}
				}
			}
		}
		return target;
	}
	
	//向前获取一个关键词视图
	public static TextView findPreviousValueView(ArrayList toks,TextView view){
		// Scans backward for the nearest token with the flag set; a view at index 0 or not in the
		// list yields null.
		int position = -1;
		TextView target = null;
		if(toks != null){
			position = toks.indexOf(view);
			//当前view 不是第一个
			if(position >=1){
				for(int i=position-1;i>=0;i--){
					TextView preview = (TextView) toks.get(i);
					ItemTag tag = (ItemTag) preview.getTag();
					if (tag.isOperand()) {
						target = preview;
						break;
					}
				}
			}
		}
		return target;
	}
	
	/**
	 * Backward counterpart of findNextNonValueView: the nearest earlier token whose flag is clear.
	 */
	public static TextView findPreviousNonValueView(ArrayList toks,TextView view){
		int position = -1;
		TextView target = null;
		if(toks != null){
			position = toks.indexOf(view);
			//当前view 不是第一个
			if(position >=1){
				for(int i=position-1;i>=0;i--){
					TextView preview = (TextView) toks.get(i);
					ItemTag tag = (ItemTag) preview.getTag();
					if (!tag.isOperand()) {
						target = preview;
						break;
					}
				}
			}
		}
		return target;
	}
	
	/**
	 * Returns the first type 0 token, the type describeTag labels a local variable definition,
	 * whatever its flag; null if none.
	 */
	public static TextView findFirstDeclarationView(ArrayList toks){
		TextView target = null;
		if(toks != null){
			final int length = toks.size();
			for(int i=0;i<length;i++){
				TextView tok = (TextView) toks.get(i);
				ItemTag tag = (ItemTag) tok.getTag();
				int type = tag.getType();
				if(type == 0){
					target = tok;
					break;
				}
			}
		}
		return target;
	}
	
	//拼接可见视图的文本为代码
	public static String buildCode(ArrayList toks){
		// Joins only the visible tokens and ignores the operand flag. Type 0 text is followed by a
		// space, "=" gets a space on each side, and all other text is appended as it is. The list
		// must not be null.
		StringBuilder sb = new StringBuilder();
		final int length = toks.size();
		for(int i=0;i<length;i++){
			TextView tok = (TextView) toks.get(i);
			ItemTag tag = (ItemTag) tok.getTag();
			if(tok.getVisibility() == View.VISIBLE){
				String text = tok.getText().toString();
				int type = tag.getType();
				// An empty return value or argument (type 1 or 3) removes a comma written just
				// before it, so the tokens "5", ",", "" yield "5" rather than "5,". Empty tokens
				// of other types add nothing.
				if(TextUtils.isEmpty(text)){
					//空参数或返回值时去掉前面的逗号
					if((type == 1 || type == 3) && sb.length() > 0 && ",".equals(sb.substring(sb.length()-1))){
						sb.deleteCharAt(sb.length()-1);
					}
				}else if(type == 0){
					sb.append(text);
					sb.append(" ");
				}else if(type == -1){
					if("=".equals(text)){
						sb.append(" ");
						sb.append(text);
						sb.append(" ");
					}else{
						sb.append(text);
					}
				}else{
					sb.append(text);
				}
			}
		}
		return sb.toString();
	}
	
	/**
	 * Marks clickTarget selected without changing its look, then selects the neighbouring commas
	 * and, for a return value, the declaration and "=".
	 */
	public static void updateSeparators(ArrayList toks,TextView clickTarget){
		selectView(clickTarget, false);
		ItemTag clickTag = (ItemTag) clickTarget.getTag();
		//判断前是否是分隔符
		TextView prevView = null;
		ItemTag tag = null;
		int type = -1;
		// The nearest unselected token before the click is selected only if it is a comma and the
		// nearest selected token before the click has the click's type, so a comma is turned on
		// between two values of one kind.
		prevView = findPreviousNonValueView(toks, clickTarget);
		
		if (prevView != null) {
			tag = (ItemTag) prevView.getTag();
			type = tag.getType();
			String text = prevView.getText().toString();

			//分隔符
			if (",".equals(text) && type == -1) {
				//向前找一个关联的view
				TextView preview = findPreviousValueView(toks, clickTarget);
				if (preview != null) {
					ItemTag previewTag = (ItemTag) preview.getTag();
							
					if(previewTag.getType() == clickTag.getType()){
						selectView(prevView, tag);
					}
				}
			}
		}
		
		TextView nextView = null;
		prevView = null;
		
		// Mirror of the check above for the nearest unselected token after the click.
		nextView = findNextNonValueView(toks, clickTarget);
		if(nextView!=null){
			tag = (ItemTag) nextView.getTag();
			type = tag.getType();
			String text = nextView.getText().toString();
			
			if (",".equals(text) && type == -1) {
				//向后找一个关联的view
				TextView preview = findNextValueView(toks, clickTarget);
				if (preview != null) {
					ItemTag previewTag = (ItemTag) preview.getTag();
					if(previewTag.getType() == clickTag.getType()){
						selectView(nextView, tag);
					}
				}
			}
		}
		
		//当前是参数赋值
		if(clickTag.getType() == 1){
			//赋值变量
			TextView declView = findFirstDeclarationView(toks);
			// Only a declaration that is unselected and has text is selected; this selectView
			// overload also changes its look.
			if (declView != null) {//已经存在赋值语句
				ItemTag declTag = (ItemTag) declView.getTag();
				if (!declTag.isOperand() && !TextUtils.isEmpty(declView.getText())) {
					selectView(declView, declTag);
				}
			}
			
			//赋值运算符
			TextView assignView = findAssignView(toks);
			// The first "=" token is selected, with its look changed, if it is not already.
			if(assignView!=null){
				ItemTag assignTag = (ItemTag) assignView.getTag();
				if(!assignTag.isOperand()){
					selectView(assignView, assignTag);
				}
			}
		}

	}
	
	/**
	 * Type 0 gets a fixed label for a deletable local variable definition. Other types describe
	 * the tag's node with describeParameter, whose prefix appears only for types 1 and 3; a tag
	 * without a node gives an empty string.
	 */
	public static String describeTag(ItemTag tag){
		StringBuilder sb = new StringBuilder();
		int type = tag.getType();
		if(type == 0){
			sb.append("局部变量定义(可删除)");
		}else{
			
			
			Node fxItem = tag.getNode();
			if(fxItem!=null){
				sb.append(describeParameter(fxItem, type));
			}
		}
		
		return sb.toString();
	}

	
	/**
	 * Every call reopens and reparses the api.xml asset and returns the matches as a NodeList.
	 */
	public Object evaluateApi(String pathExpr) throws IOException, XPathExpressionException{
		return evaluateXPath(xPath, "api.xml", pathExpr, XPathConstants.NODESET);
	}
	
	/**
	 * Opens the named asset and evaluates pathExpr against it with the given result type. The
	 * finally block closes the stream and resets xpath even after an exception, so a shared
	 * instance can be reused. IOException from opening and XPath errors go to the caller.
	 */
	public Object evaluateXPath(XPath xpath,String api,String pathExpr,QName valType) throws IOException, XPathExpressionException{
		AssetManager assetsMgr = context.getAssets();
		InputStream apiFile = assetsMgr.open(api);
		InputSource src = new InputSource(apiFile);
		
		try {
			return xpath.evaluate(pathExpr, src, valType);
		} finally {
			apiFile.close();
			xpath.reset();
		}
	}
	
	/**
	 * Selects the return-value nodes of the function whose name and alias attributes match. Errors
	 * are printed and leave null, so callers must check the result.
	 */
	public NodeList getReturnValueNodes(String functionType, String alias) {
		NodeList ret = null;
		
		try {
			String expr = String.format("//function[@name='%s' and @alias='%s']/returns/value",functionType,alias);
			Logger.log("expression --- " + expr);
			ret = (NodeList) evaluateApi(expr);
		} catch (XPathExpressionException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return ret;
	}

	/**
	 * Same lookup as getReturnValueNodes, but returns the matching function elements themselves;
	 * null on error.
	 */
	public NodeList getFunctionNodes(String functionType, String alias) {
		NodeList ret = null;
		
		try {
			ret = (NodeList) evaluateApi(String.format("//function[@name='%s' and @alias='%s']",functionType,alias));
		} catch (XPathExpressionException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return ret;
	}
	
	/**
	 * Returns the example children of the matching function; null on error.
	 */
	public NodeList getExampleNodes(String functionType, String alias) {
		NodeList ret = null;
		
		try {
			ret = (NodeList) evaluateApi(String.format("//function[@name='%s' and @alias='%s']/example",functionType,alias));
		} catch (XPathExpressionException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	/**
	 * Returns the arg nodes under args of the matching function in document order; null on error.
	 */
	public NodeList getArgNodes(String functionType, String alias) {
		NodeList ret = null;
		
		try {
			ret = (NodeList) evaluateApi(String.format("//function[@name='%s' and @alias='%s']/args/arg",functionType,alias));
		} catch (XPathExpressionException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	/**
	 * Builds one FunctionType per /root/types/type element from its id and name. An XPath or I/O
	 * failure leaves the list empty, and a non-numeric id throws NumberFormatException.
	 */
	public ArrayList loadTypes(){
		ArrayList types = new ArrayList();
		
		NodeList typeNodes = null;
		try {
			typeNodes = (NodeList) evaluateApi("/root/types/type");
		} catch (XPathExpressionException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		if(typeNodes!=null){
			final int length = typeNodes.getLength();
			for(int i=0;i<length;i++){
				Element typeElement = (Element) typeNodes.item(i);
				FunctionType type = new FunctionType();
				int typeId = Integer.parseInt(typeElement.getAttribute("id"));
				String typeName = typeElement.getAttribute("name");
				type.id = typeId;
				type.name = typeName;
				types.add(type);
			}
		}
		return types;	
	}
	
	/**
	 * Builds one FunctionInfo per function element: the name attribute goes to category, the alias
	 * to name, and the numeric type to kind. FunctionSelector.functionsOfType compares kind with
	 * FunctionType ids.
	 */
	public ArrayList loadFunctions(){
		ArrayList functions = new ArrayList();
		NodeList apiNodes = null;
		try {
			apiNodes = (NodeList) evaluateApi("//function");
		} catch (XPathExpressionException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		if(apiNodes!=null){
			final int length = apiNodes.getLength();
			for(int i=0;i<length;i++){
				Element item = (Element) apiNodes.item(i);
				FunctionInfo function = new FunctionInfo();
			
				function.category = item.getAttribute("name");
				function.name  = item.getAttribute("alias");
				function.kind = Integer.parseInt(item.getAttribute("type"));
				functions.add(function);
			}
		}
		return functions;
	}
	
	/**
	 * Logs the attributes and content of the function elements with one fixed alias, and of every
	 * type element, using its own XPath instance; the returned list is always empty.
	 */
	public ArrayList logApiNodes() throws IOException, XPathExpressionException{
		ArrayList arrayList = new ArrayList();

		XPathFactory factory = XPathFactory.newInstance();
		XPath xpath = factory.newXPath();
	
		Object result = evaluateXPath(xpath, "api.xml", "//function[@alias='触摸点击']", XPathConstants.NODESET);
		
		
		NodeList list = (NodeList) result;
		if(list != null){
			final int length = list.getLength();
			
			for(int i=0;i<length;i++){
				Node item = list.item(i);
				Element e = (Element) item;
				Logger.log("element -- name                             " + e.getAttribute("name"));
				Logger.log("element -- type                             " + e.getAttribute("type"));
				Logger.log("element -- alias                             " + e.getAttribute("alias"));
				Logger.log("element -- desc                             " + e.getAttribute("desc"));
				Logger.log("element -- name                             " + item.getNodeName());
				Logger.log("element -- value                             " + item.getNodeValue());
				Logger.log("element -- TextContent                             " + item.getTextContent());
				
				Logger.log("\t\t\t\t\t\t\t\t\t");
			}
		}
		
		//所有类型节点
		result = evaluateXPath(xpath, "api.xml", "//type", XPathConstants.NODESET);
		list = (NodeList) result;
		if(list != null){
			final int length = list.getLength();
			
			for(int i=0;i<length;i++){
				Element e = (Element) list.item(i);
				Logger.log("type -- name                             " + e.getAttribute("name"));
				Logger.log("type -- id                             " + e.getAttribute("id"));
				Logger.log("\t\t\t\t\t\t\t\t\t");
			}
		}

		return arrayList;
	}
	

}
