/*
 * Parses the revision query language into a FishQuery by recursive descent over a token stream,
 * with two tokens of lookahead. query() is the entry point: it reads the fixed "select revisions"
 * prefix, then each optional section in a set order, filling the FishQuery as each one is matched,
 * and finally requires end of input. Where-conditions are built by clauses(), clauses2() and
 * clause() into a tree of OrClause over AndClause over single clause objects, with parentheses
 * recursing back into clauses(). The return section is built by returnClause() and the field rules
 * it calls. Helpers such as word(), string() and dateExpression() turn single tokens into values,
 * and a token that fits no branch raises NoViableAltException.
 */
package com.evbevex.fisheye.search.query;

import antlr.LLkParser;
import antlr.NoViableAltException;
import antlr.ParserSharedInputState;
import antlr.RecognitionException;
import antlr.SemanticException;
import antlr.Token;
import antlr.TokenBuffer;
import antlr.TokenStream;
import antlr.TokenStreamException;

import com.evbevex.crucible.model.managers.StateManager;
import com.evbevex.fisheye.Path;
import com.google.re2j.Pattern;
import com.google.re2j.PatternSyntaxException;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

// Token types are the indexes into _tokenNames.
public class QueryLangParser extends LLkParser       implements QueryLangParserTokenTypes
 {

    /**
     * Turns a numeric WORD token into an int for the limit section. Integer.parseInt accepts a
     * leading sign, so "-5" parses and is then rejected by the sign check. Text such as "abc", or
     * a value beyond Integer.MAX_VALUE such as 3000000000, throws NumberFormatException instead.
     * Both cases end as a RecognitionException carrying msg; values from 0 to Integer.MAX_VALUE
     * are returned.
     */
    private int word2PositiveInt(Token number_, String msg) throws RecognitionException {
        try {
            int i = Integer.parseInt(number_.getText());
            if (i < 0) {
                throw new RecognitionException(msg);
            }
            return i;
        } catch (NumberFormatException e) {
            throw new RecognitionException(msg);
        }
    }
/**
 * Each constructor installs _tokenNames so the base parser can name tokens by their type; k is the
 * number of lookahead tokens kept.
 */
protected QueryLangParser(TokenBuffer tokenBuf, int k) {
  super(tokenBuf,k);
  tokenNames = _tokenNames;
}

/**
 * The public constructors fix lookahead at 2, which the rules need: the limit forms and several
 * clause choices are told apart only by LA(2).
 */
public QueryLangParser(TokenBuffer tokenBuf) {
  this(tokenBuf,2);
}

protected QueryLangParser(TokenStream lexer, int k) {
  super(lexer,k);
  tokenNames = _tokenNames;
}

public QueryLangParser(TokenStream lexer) {
  this(lexer,2);
}

/**
 * Shares input state with another parser, again with two tokens of lookahead.
 */
public QueryLangParser(ParserSharedInputState state) {
  super(state,2);
  tokenNames = _tokenNames;
}

	/**
	 * Parses one whole query and returns the filled FishQuery. After "select revisions", the
	 * optional sections must appear in this order: from, where, exclude merges, order by date,
	 * group by, return, limit. Each switch accepts its own start token or any token that may begin
	 * a later section, and that set shrinks step by step. For example, "select revisions limit 5
	 * where ..." fails, because after limit only end of input is allowed.
	 */
	public final FishQuery  query() throws RecognitionException, TokenStreamException {
		FishQuery qb;
		
		Token  limitToken = null;
		Token  offsetToken1 = null;
		Token  durationToken1 = null;
		Token  durationToken2 = null;
		Token  offsetToken2 = null;
		
		Clause c = null;
		ReturnClause rt = null;
		String s = null;
		qb = new FishQuery();
		
		
		// Every query starts with these two keywords; there is no other select target.
		match(4); // "select"
		match(5); // "revisions"
		{
		// The cases that just break are the tokens that may follow when no from section is given:
		// end of input, or the start of where, exclude, order, group, limit or return.
		switch ( LA(1)) {
		case 1:
		case 9:
		case 10:
		case 12:
		case 17:
		case 19:
		case 22:
		{
			break;
		}
		case 6:
		{
			// "dir" and "directory" are interchangeable here, and the path after them may be any
			// word form, including a quoted string.
			match(6); // "from"
			{
			switch ( LA(1)) {
			case 7:
			{
				match(7); // "dir"
				break;
			}
			case 8:
			{
				match(8); // "directory"
				break;
			}
			default:
			{
				throw new NoViableAltException(LT(1), getFilename());
			}
			}
			}
			s=word();
			qb.setFromPath(new Path(s));
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		}
		{
		switch ( LA(1)) {
		case 9:
		{
			// The where body is a full or/and tree from clauses(); when the section is absent, no
			// where clause is set at all.
			match(9); // "where"
			c=clauses();
			qb.setWhereClause(c);
			break;
		}
		case 1:
		case 10:
		case 12:
		case 17:
		case 19:
		case 22:
		{
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		}
		{
		switch ( LA(1)) {
		case 1:
		case 12:
		case 17:
		case 19:
		case 22:
		{
			break;
		}
		case 10:
		{
			{
			// Both keywords are required, so "exclude" alone fails at the match of "merges".
			match(10); // "exclude"
			match(11); // "merges"
			qb.setExcludeMerges(true);
			}
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		}
		{
		switch ( LA(1)) {
		case 1:
		case 17:
		case 19:
		case 22:
		{
			break;
		}
		case 12:
		{
			{
			// Only ordering by date exists. The direction is optional; when neither asc nor desc
			// follows, no direction is set and FishQuery keeps its own.
			match(12); // "order"
			match(13); // "by"
			match(14); // "date"
			qb.setOrderBy(FishQuery.OrderByType.DATE);
			{
			switch ( LA(1)) {
			case 1:
			case 17:
			case 19:
			case 22:
			{
				break;
			}
			case 15:
			{
				{
				match(15); // "asc"
				qb.setOrderByDirection(FishQuery.OrderByDir.ASCENDING);
				}
				break;
			}
			case 16:
			{
				{
				match(16); // "desc"
				qb.setOrderByDirection(FishQuery.OrderByDir.DESCENDING);
				}
				break;
			}
			default:
			{
				throw new NoViableAltException(LT(1), getFilename());
			}
			}
			}
			}
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		}
		{
		switch ( LA(1)) {
		case 1:
		case 19:
		case 22:
		{
			break;
		}
		case 17:
		{
			{
			match(17); // "group"
			match(13); // "by"
			
			            // LinkedHashSet keeps the group-by entries in order of first appearance,
			            // and that set is what setGroupBy receives.
			            Set<FishQuery.GroupBy> gs = new LinkedHashSet<FishQuery.GroupBy>();
			            FishQuery.GroupBy g = null;
			            
			g=groupBy();
			
			            gs.add(g);
			            
			{
			_loop12:
			do {
				if ((LA(1)==18)) {
					match(18); // COMMA
					g=groupBy();
					
					            // Duplicates are found after keyword mapping in groupBy(). So
					            // "group by dir, directory" or "group by path, file" fails here,
					            // because both names yield the same GroupBy value. The first entry
					            // needs no check since the set is empty then.
					            if (!gs.add(g)) {
					                throw new SemanticException("Each group by must be defined only once, duplicate entry: " + g.getParam());
					            }
					            
				}
				else {
					break _loop12;
				}
				
			} while (true);
			}
			qb.setGroupBy(gs);
			}
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		}
		{
		switch ( LA(1)) {
		case 1:
		case 19:
		{
			break;
		}
		case 22:
		{
			// returnClause() consumes the "return" keyword itself, so it is not matched here.
			rt=returnClause();
			qb.setReturnClause(rt);
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		}
		{
		switch ( LA(1)) {
		case 1:
		{
			break;
		}
		case 19:
		{
			{
			match(19); // "limit"
			
			                    String durationMsg = "limit duration must be a positive integer";
			            	    String offsetMsg = "limit offset must be a positive integer";
			            	    int offset;
			                    int duration;
			            	    
			{
			// The three limit forms share a leading number and are told apart by the second token:
			// end of input, a comma, or "offset". Because the one-number form checks for end of
			// input, it only applies when limit is the last thing in the query.
			if ((LA(1)==20) && (LA(2)==1)) {
				// limit <duration>
				limitToken = LT(1);
				match(20);
				// Single number means no offset, so "limit 10" gives offset 0 and duration 10.
				offset = 0;
				duration = word2PositiveInt(limitToken, durationMsg);
			}
			else if ((LA(1)==20) && (LA(2)==18)) {
				// limit <offset>, <duration>
				offsetToken1 = LT(1);
				match(20);
				match(18);
				durationToken1 = LT(1);
				match(20);
				// Offset comes first in this form: "limit 20, 10" gives offset 20 and duration 10.
				offset = word2PositiveInt(offsetToken1, offsetMsg);
				duration = word2PositiveInt(durationToken1, durationMsg);
			}
			else if ((LA(1)==20) && (LA(2)==21)) {
				// limit <duration> offset <offset>
				durationToken2 = LT(1);
				match(20);
				match(21);
				offsetToken2 = LT(1);
				match(20);
				// "limit 10 offset 20" reaches the same values as "limit 20, 10", with the numbers
				// written in the opposite order.
				duration = word2PositiveInt(durationToken2, durationMsg);
				offset = word2PositiveInt(offsetToken2, offsetMsg);
			}
			else {
				throw new NoViableAltException(LT(1), getFilename());
			}
			
			}
			// setLimit takes the offset first in every form, whatever order the user wrote the
			// numbers in.
			qb.setLimit(offset, duration);
			}
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		}
		// Requiring EOF makes the whole input count: any leftover token, even a valid keyword out
		// of place, raises an error.
		match(Token.EOF_TYPE);
		return qb;
	}
	
	/**
	 * Reads one value-like token as text. A bare WORD and a DATE token give their raw text, while
	 * a quoted string gives the value stored on the string token via string(). Rules that take
	 * names, paths, tags, aliases or patterns go through here, so they accept any of the three
	 * forms.
	 */
	protected final String  word() throws RecognitionException, TokenStreamException {
		String w;
		
		Token  n = null;
		Token  d = null;
		w = null;
		
		
		switch ( LA(1)) {
		case 20:
		{
			n = LT(1);
			match(20); // WORD
			w = n.getText();
			break;
		}
		case 92:
		{
			d = LT(1);
			match(92); // DATE
			w = d.getText();
			break;
		}
		case 93:
		{
			w=string();
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		return w;
	}
	
	/**
	 * Builds the top of the condition tree: an OrClause whose members are the AndClause results of
	 * clauses2(). "or" binds looser than "and" and the comma, so "a or b and c" yields Or[And[a],
	 * And[b, c]]. Even a single condition is wrapped, giving Or[And[a]].
	 */
	public final Clause  clauses() throws RecognitionException, TokenStreamException {
		Clause ret;
		
		Clause c = null;
		OrClause r = null;
		ret = (r = new OrClause());
		
		
		c=clauses2();
		r.addClause(c);
		{
		_loop17:
		do {
			// The loop stops at the first token that is not "or" and leaves it for the caller,
			// such as RPAREN inside parentheses or the start of the next query section.
			if ((LA(1)==53)) {
				match(53); // "or"
				c=clauses2();
				r.addClause(c);
			}
			else {
				break _loop17;
			}
			
		} while (true);
		}
		return ret;
	}
	
	/**
	 * Maps one group-by keyword to a GroupBy value. Several keywords share a value: dir and
	 * directory give DIRECTORY, path and file give FILE, and csid and changeset give CHANGESET.
	 * The duplicate check in query() works on these mapped values.
	 */
	protected final FishQuery.GroupBy  groupBy() throws RecognitionException, TokenStreamException {
		FishQuery.GroupBy g;
		
		
		switch ( LA(1)) {
		case 7:
		{
			match(7); // "dir"
			g = FishQuery.GroupBy.DIRECTORY;
			break;
		}
		case 8:
		{
			match(8); // "directory"
			g = FishQuery.GroupBy.DIRECTORY;
			break;
		}
		case 40:
		{
			match(40); // "path"
			g = FishQuery.GroupBy.FILE;
			break;
		}
		case 41:
		{
			match(41); // "author"
			g = FishQuery.GroupBy.AUTHOR;
			break;
		}
		case 42:
		{
			match(42); // "day"
			g = FishQuery.GroupBy.DAY;
			break;
		}
		case 43:
		{
			match(43); // "month"
			g = FishQuery.GroupBy.MONTH;
			break;
		}
		case 44:
		{
			match(44); // "csid"
			g = FishQuery.GroupBy.CHANGESET;
			break;
		}
		case 94:
		{
			match(94); // "file"
			g = FishQuery.GroupBy.FILE;
			break;
		}
		case 95:
		{
			match(95); // "changeset"
			g = FishQuery.GroupBy.CHANGESET;
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		return g;
	}
	
	/**
	 * Reads "return" and then one or more comma-separated fields, adding each to the ReturnClause
	 * in the order written.
	 */
	public final ReturnClause  returnClause() throws RecognitionException, TokenStreamException {
		ReturnClause ret;
		
		ret = new ReturnClause();
		
		ReturnClause.Field rf = null;
		
		
		match(22); // "return"
		rf=returnField();
		ret.addField(rf);
		{
		_loop35:
		do {
			if ((LA(1)==18)) {
				match(18); // COMMA
				rf=returnField();
				ret.addField(rf);
			}
			else {
				break _loop35;
			}
			
		} while (true);
		}
		return ret;
	}
	
	/**
	 * Chooses one of five field families from the first token alone, then applies an optional "as"
	 * alias. Fields such as date, path and dir go to aggregableReturnField. sum, average, max, min
	 * and count go to aggregateField. Line counts go to numericReturnField, the is* flags to
	 * binaryReturnField, and the rest to nonAggregableReturnField.
	 */
	public final ReturnClause.Field  returnField() throws RecognitionException, TokenStreamException {
		ReturnClause.Field f;
		
		f = null;
		String name=null;
		
		
		switch ( LA(1)) {
		case 7:
		case 14:
		case 40:
		case 41:
		case 42:
		case 43:
		case 44:
		case 45:
		case 46:
		{
			f=aggregableReturnField();
			break;
		}
		case 24:
		case 25:
		case 26:
		case 27:
		case 30:
		{
			f=aggregateField();
			break;
		}
		case 32:
		case 33:
		case 34:
		{
			f=numericReturnField();
			break;
		}
		case 35:
		case 36:
		case 37:
		case 38:
		case 39:
		{
			f=binaryReturnField();
			break;
		}
		case 47:
		case 48:
		case 49:
		case 50:
		case 51:
		case 52:
		{
			f=nonAggregableReturnField();
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		{
		// Only end of input, a comma or "limit" may follow a field, since limit is the only
		// section allowed after return.
		switch ( LA(1)) {
		case 1:
		case 18:
		case 19:
		{
			break;
		}
		case 23:
		{
			{
			match(23); // "as"
			name=word();
			// The alias is any word form, so a quoted string with spaces is accepted as a column
			// name.
			f.setColumnName(name);
			}
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		}
		return f;
	}
	
	/**
	 * Builds one of three line-count fields. aggregateField also calls this for the argument of
	 * sum, average, max and min, so only these three can be summed, averaged or compared.
	 */
	public final ReturnClause.Field  numericReturnField() throws RecognitionException, TokenStreamException {
		ReturnClause.Field f;
		
		f = null;
		
		switch ( LA(1)) {
		case 32:
		{
			match(32); // "totalLines"
			f = new ReturnClause.TotalLinesField();
			break;
		}
		case 33:
		{
			match(33); // "linesAdded"
			f = new ReturnClause.LinesAddedField();
			break;
		}
		case 34:
		{
			match(34); // "linesRemoved"
			f = new ReturnClause.LinesRemovedField();
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		return f;
	}
	
	/**
	 * Builds one of five revision flag fields. The same choice is reused as the argument form of
	 * count(...) in aggregateField.
	 */
	public final ReturnClause.Field  binaryReturnField() throws RecognitionException, TokenStreamException {
		ReturnClause.Field f;
		
		f = null;
		
		switch ( LA(1)) {
		case 35:
		{
			match(35); // "isBinary"
			f = new ReturnClause.IsBinaryField();
			break;
		}
		case 36:
		{
			match(36); // "isDeleted"
			f = new ReturnClause.IsDeletedField();
			break;
		}
		case 37:
		{
			match(37); // "isAdded"
			f = new ReturnClause.IsAddedField();
			break;
		}
		case 38:
		{
			match(38); // "isMoved"
			f = new ReturnClause.IsMovedField();
			break;
		}
		case 39:
		{
			match(39); // "isCopied"
			f = new ReturnClause.IsCopiedField();
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		return f;
	}
	
	/**
	 * Builds fields that can also appear inside count(distinct ...). Only dir, date, path, author,
	 * day, month, csid, tags and reviews are accepted; "directory", "file" and "changeset" are
	 * not, even though group by accepts them.
	 */
	public final ReturnClause.Field  aggregableReturnField() throws RecognitionException, TokenStreamException {
		ReturnClause.Field f;
		
		f = null;
		
		switch ( LA(1)) {
		case 7:
		{
			match(7); // "dir"
			f = new ReturnClause.DirField();
			break;
		}
		case 14:
		{
			match(14); // "date"
			f = new ReturnClause.DateField();
			break;
		}
		case 40:
		{
			match(40); // "path"
			f = new ReturnClause.PathField();
			break;
		}
		case 41:
		{
			match(41); // "author"
			f = new ReturnClause.AuthorField();
			break;
		}
		case 42:
		{
			match(42); // "day"
			f = new ReturnClause.DayField();
			break;
		}
		case 43:
		{
			match(43); // "month"
			f = new ReturnClause.MonthField();
			break;
		}
		case 44:
		{
			match(44); // "csid"
			f = new ReturnClause.ChangeSetField();
			break;
		}
		case 45:
		{
			match(45); // "tags"
			f = new ReturnClause.TagsField();
			break;
		}
		case 46:
		{
			match(46); // "reviews"
			f = new ReturnClause.ReviewsField();
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		return f;
	}
	
	/**
	 * Builds fields that cannot be aggregate arguments. "comment" and "changelog" both produce
	 * CommentField, while "changeset.comment" produces its own field type.
	 */
	public final ReturnClause.Field  nonAggregableReturnField() throws RecognitionException, TokenStreamException {
		ReturnClause.Field f;
		
		f = null;
		
		switch ( LA(1)) {
		case 47:
		{
			match(47); // "revision"
			f = new ReturnClause.RevisionField();
			break;
		}
		case 48:
		case 49:
		{
			{
			switch ( LA(1)) {
			case 48:
			{
				match(48); // "comment"
				break;
			}
			case 49:
			{
				match(49); // "changelog"
				break;
			}
			default:
			{
				throw new NoViableAltException(LT(1), getFilename());
			}
			}
			}
			f = new ReturnClause.CommentField();
			break;
		}
		case 50:
		{
			match(50); // "changeset.comment"
			f = new ReturnClause.ChangeSetCommentField();
			break;
		}
		case 51:
		{
			match(51); // "ancestor"
			f = new ReturnClause.AncestorField();
			break;
		}
		case 52:
		{
			match(52); // "p4:jobsFixed"
			f = new ReturnClause.P4JobsFixedField();
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		return f;
	}
	
	/**
	 * Parses an aggregate call. For sum, average, max and min, the object is created before the
	 * parentheses and its argument is set afterwards from numericReturnField, so "sum(totalLines)"
	 * works but "sum(author)" fails. count instead picks its class from the argument:
	 * count(revisions), count(distinct <aggregable field>) or count(<flag field>), with the
	 * argument passed to the constructor.
	 */
	public final ReturnClause.AggregateField  aggregateField() throws RecognitionException, TokenStreamException {
		ReturnClause.AggregateField f;
		
		f = null;
		String name=null;
		
		
		switch ( LA(1)) {
		case 24:
		case 25:
		case 26:
		case 27:
		{
			{
			switch ( LA(1)) {
			case 24:
			{
				match(24); // "sum"
				f = new ReturnClause.SumField();
				break;
			}
			case 25:
			{
				match(25); // "average"
				f = new ReturnClause.AverageField();
				break;
			}
			case 26:
			{
				match(26); // "max"
				f = new ReturnClause.MaxField();
				break;
			}
			case 27:
			{
				match(27); // "min"
				f = new ReturnClause.MinField();
				break;
			}
			default:
			{
				throw new NoViableAltException(LT(1), getFilename());
			}
			}
			match(28); // LPAREN
			
			                ReturnClause.Field numericField = null;
			            	
			numericField=numericReturnField();
			
			            	f.setReturnField(numericField);
			            	
			match(29); // RPAREN
			}
			break;
		}
		case 30:
		{
			match(30); // "count"
			match(28); // LPAREN
			{
			switch ( LA(1)) {
			case 5:
			{
				match(5); // "revisions"
				f = new ReturnClause.CountRevisionsField();
				break;
			}
			case 31:
			{
				{
				match(31); // "distinct"
				
				            	    ReturnClause.Field field = null;
				            	    
				field=aggregableReturnField();
				f = new ReturnClause.CountDistinctField(field);
				}
				break;
			}
			case 35:
			case 36:
			case 37:
			case 38:
			case 39:
			{
				{
				
				            	    ReturnClause.Field field = null;
				            	    
				field=binaryReturnField();
				f = new ReturnClause.CountBooleansField(field);
				}
				break;
			}
			default:
			{
				throw new NoViableAltException(LT(1), getFilename());
			}
			}
			}
			match(29); // RPAREN
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		return f;
	}
	
	/**
	 * Collects clause() results joined by "and" or a comma into one AndClause. The two joiners are
	 * interchangeable, so "a, b and c" gives And[a, b, c].
	 */
	public final Clause  clauses2() throws RecognitionException, TokenStreamException {
		Clause ret;
		
		Clause c = null;
		AndClause r = null;
		ret = (r = new AndClause());
		
		
		c=clause();
		r.addClause(c);
		{
		_loop20:
		do {
			if ((LA(1)==18||LA(1)==54)) {
				{
				switch ( LA(1)) {
				case 18:
				{
					match(18); // COMMA
					break;
				}
				case 54:
				{
					match(54); // "and"
					break;
				}
				default:
				{
					throw new NoViableAltException(LT(1), getFilename());
				}
				}
				}
				c=clause();
				r.addClause(c);
			}
			else {
				break _loop20;
			}
			
		} while (true);
		}
		return ret;
	}
	
	/**
	 * Picks the single-condition rule using one or two tokens of lookahead. One token suffices for
	 * most keywords, but "is", "before" and "in" each begin more than one rule.
	 */
	public final Clause  clause() throws RecognitionException, TokenStreamException {
		Clause c;
		
		c = null;
		
		
		if ((LA(1)==14)) {
			c=dateClause();
		}
		else if ((LA(1)==28)) {
			// A parenthesized group recurses into clauses(), which lets or-lists nest inside
			// and-lists, as in "(a or b) and c".
			match(28); // LPAREN
			c=clauses();
			match(29); // RPAREN
		}
		else if ((LA(1)==40)) {
			c=pathClause();
		}
		else if ((LA(1)==41)) {
			c=authorClause();
		}
		else if ((LA(1)==44)) {
			c=csidClause();
		}
		else if ((LA(1)==48||LA(1)==49)) {
			c=commentClause();
		}
		else if ((LA(1)==55)) {
			c=notClause();
		}
		else if ((LA(1)==69)) {
			c=contentClause();
		}
		else if ((LA(1)==70)) {
			c=addedLineClause();
		}
		else if ((LA(1)==71)) {
			c=removedLineClause();
		}
		else if ((LA(1)==72)) {
			c=p4JobIdClause();
		}
		else if ((LA(1)==73||LA(1)==74||LA(1)==75||LA(1)==76)) {
			c=onBranchClause();
		}
		else if ((LA(1)==78)) {
			c=taggedClause();
		}
		else if ((LA(1)==86)) {
			c=reviewedClause();
		}
		else if ((LA(1)==79||LA(1)==80||LA(1)==82) && (LA(2)==45||LA(2)==81)) {
			// The second token separates "before tag X", a tag range, from "before review X",
			// which the review branch below takes; "between" is followed by "tags".
			c=taggedRangeClause();
		}
		else if ((LA(1)==83) && (LA(2)==84)) {
			// "is head", "is deleted" or "is dead", and "is added" share "is" and are split on the
			// next token.
			c=headClause();
		}
		else if ((LA(1)==83) && (LA(2)==75||LA(2)==85)) {
			c=deadClause();
		}
		else if ((LA(1)==83) && (LA(2)==74)) {
			c=addedClause();
		}
		else if ((LA(1)==60||LA(1)==82) && (LA(2)==53||LA(2)==87||LA(2)==88)) {
			// A condition that starts with "in" is a review condition; dates use "in" only after
			// "date", inside dateClause.
			c=reviewClause();
		}
		else {
			throw new NoViableAltException(LT(1), getFilename());
		}
		
		return c;
	}
	
	/**
	 * Negates exactly one following clause, not a whole and-list, so "not a and b" gives
	 * And[Not[a], b]. Parentheses are needed to negate more.
	 */
	public final Clause  notClause() throws RecognitionException, TokenStreamException {
		Clause c;
		
		Clause sub = null;
		
		
		match(55); // "not"
		sub=clause();
		c = new NotClause(sub);
		return c;
	}
	
	/**
	 * Builds a PathClause from an operator and a word form. "like" gives a glob match and "not
	 * like" an inverted glob. EQ or EQEQ gives an exact match, and NEQ an inverted exact match.
	 * glob starts true and is cleared only by the equality operators.
	 */
	public final Clause  pathClause() throws RecognitionException, TokenStreamException {
		Clause c;
		
		String w = null;
		boolean invert = false, glob = true;
		
		
		match(40); // "path"
		{
		switch ( LA(1)) {
		case 55:
		case 56:
		{
			{
			switch ( LA(1)) {
			case 55:
			{
				{
				match(55); // "not"
				invert = true;
				}
				break;
			}
			case 56:
			{
				break;
			}
			default:
			{
				throw new NoViableAltException(LT(1), getFilename());
			}
			}
			}
			match(56); // "like"
			break;
		}
		case 57:
		case 58:
		case 59:
		{
			{
			switch ( LA(1)) {
			case 57:
			case 58:
			{
				{
				switch ( LA(1)) {
				case 57:
				{
					match(57); // EQ
					break;
				}
				case 58:
				{
					match(58); // EQEQ
					break;
				}
				default:
				{
					throw new NoViableAltException(LT(1), getFilename());
				}
				}
				glob = false;
				}
				break;
			}
			case 59:
			{
				{
				match(59); // NEQ
				glob = false;
				invert = true;
				}
				break;
			}
			default:
			{
				throw new NoViableAltException(LT(1), getFilename());
			}
			}
			}
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		}
		w=word();
		c = new PathClause(w, glob, invert);
		return c;
	}
	
	/**
	 * Builds either a DateClause with one comparison, or a DateRangeClause from "in" and two
	 * bounds. The operator codes passed on are 1 for EQ or EQEQ, 2 for NEQ, 3 for LT, 4 for LTE, 5
	 * for GT and 6 for GTE. op starts at 1, but every accepted branch sets it.
	 */
	public final Clause  dateClause() throws RecognitionException, TokenStreamException {
		Clause c;
		
		int op = 1;
		long firstDate, secondDate;
		firstDate = secondDate = 0;
		DateRangeClause drc = null;
		DateClause dc = null;
		c = null;
		
		
		match(14); // "date"
		{
		switch ( LA(1)) {
		case 57:
		case 58:
		case 59:
		case 63:
		case 64:
		case 65:
		case 66:
		{
			{
			switch ( LA(1)) {
			case 57:
			case 58:
			{
				{
				switch ( LA(1)) {
				case 57:
				{
					match(57); // EQ
					break;
				}
				case 58:
				{
					match(58); // EQEQ
					break;
				}
				default:
				{
					throw new NoViableAltException(LT(1), getFilename());
				}
				}
				op = 1;
				}
				break;
			}
			case 59:
			{
				match(59); // NEQ
				op = 2;
				break;
			}
			case 63:
			{
				match(63); // LT
				op = 3;
				break;
			}
			case 64:
			{
				match(64); // LTE
				op = 4;
				break;
			}
			case 65:
			{
				match(65); // GT
				op = 5;
				break;
			}
			case 66:
			{
				match(66); // GTE
				op = 6;
				break;
			}
			default:
			{
				throw new NoViableAltException(LT(1), getFilename());
			}
			}
			firstDate=dateExpression();
			c = dc = new DateClause(firstDate, op);
			}
			break;
		}
		case 60:
		{
			{
			match(60); // "in"
			c = drc = new DateRangeClause();
			{
			// A round bracket makes a bound exclusive and a square one inclusive, at either end,
			// so "in [a, b)" includes a and excludes b. Mixed brackets are allowed.
			switch ( LA(1)) {
			case 28:
			{
				match(28); // LPAREN
				drc.setMinInclusive(false);
				break;
			}
			case 61:
			{
				match(61); // LBRACK
				drc.setMinInclusive(true);
				break;
			}
			default:
			{
				throw new NoViableAltException(LT(1), getFilename());
			}
			}
			}
			// Both bounds must be DATE tokens; dateExpression accepts neither words nor strings.
			firstDate=dateExpression();
			drc.setMin(firstDate);
			match(18); // COMMA
			secondDate=dateExpression();
			drc.setMax(secondDate);
			{
			switch ( LA(1)) {
			case 29:
			{
				match(29); // RPAREN
				drc.setMaxInclusive(false);
				break;
			}
			case 62:
			{
				match(62); // RBRACK
				drc.setMaxInclusive(true);
				break;
			}
			default:
			{
				throw new NoViableAltException(LT(1), getFilename());
			}
			}
			}
			}
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		}
		return c;
	}
	
	/**
	 * Always passes a list to AuthorsClause. EQ with one name gives a one-element list, and "in
	 * (a, b)" gives the names in the order written. Only EQ is accepted for the single form, not
	 * EQEQ or NEQ.
	 */
	public final Clause  authorClause() throws RecognitionException, TokenStreamException {
		Clause c;
		
		String s = null;
		List authors = null;
		
		
		match(41); // "author"
		{
		switch ( LA(1)) {
		case 57:
		{
			match(57); // EQ
			s=word();
			authors = new ArrayList(1); authors.add(s);
			break;
		}
		case 60:
		{
			match(60); // "in"
			match(28); // LPAREN
			authors=wordList();
			match(29); // RPAREN
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		}
		c = new AuthorsClause(authors);
		return c;
	}
	
	/**
	 * Supports three comment tests. EQ needs a quoted string and builds an exact match. "matches"
	 * takes any word form. REMATCH needs a quoted string, which is compiled as an RE2 pattern
	 * while parsing.
	 */
	public final Clause  commentClause() throws RecognitionException, TokenStreamException {
		Clause c;
		
		String s = null;
		
		
		{
		switch ( LA(1)) {
		case 48:
		{
			match(48); // "comment"
			break;
		}
		case 49:
		{
			match(49); // "changelog"
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		}
		{
		switch ( LA(1)) {
		case 57:
		{
			match(57); // EQ
			s=string();
			c = new CommentExactMatchClause(s);
			break;
		}
		case 67:
		{
			match(67); // "matches"
			s=word();
			c = new CommentClause(s);
			break;
		}
		case 68:
		{
			match(68); // REMATCH
			s=string();
			// A pattern syntax error fails the parse, with the pattern library's message carried
			// in the RecognitionException.
			try {
			    c = new CommentRegexClause(Pattern.compile(s));
			} catch (PatternSyntaxException e) {
			    throw new RecognitionException(e.getMessage());
			}
			
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		}
		return c;
	}
	
	/**
	 * Requires "matches" after the keyword; the search text is any word form.
	 */
	public final Clause  addedLineClause() throws RecognitionException, TokenStreamException {
		Clause c;
		
		String s = null;
		
		
		match(70); // "addedLine"
		match(67); // "matches"
		s=word();
		c = new AddedLineClause(s);
		return c;
	}
	
	/**
	 * Same shape as addedLineClause, building a RemovedLineClause.
	 */
	public final Clause  removedLineClause() throws RecognitionException, TokenStreamException {
		Clause c;
		
		String s = null;
		
		
		match(71); // "removedLine"
		match(67); // "matches"
		s=word();
		c = new RemovedLineClause(s);
		return c;
	}
	
	/**
	 * Same shape again: "content matches" followed by any word form.
	 */
	public final Clause  contentClause() throws RecognitionException, TokenStreamException {
		Clause c;
		
		String s = null;
		
		
		match(69); // "content"
		match(67); // "matches"
		s=word();
		c = new ContentClause(s);
		return c;
	}
	
	/**
	 * Only EQ is accepted for csid; the value is any word form.
	 */
	public final Clause  csidClause() throws RecognitionException, TokenStreamException {
		Clause c;
		
		String s = null;
		
		
		match(44); // "csid"
		match(57); // EQ
		s=word();
		c = new CsidExactMatchClause(s);
		return c;
	}
	
	/**
	 * An optional change kind may come before "on branch". At most one of the three flags is set,
	 * and all stay false for a plain "on branch X".
	 */
	public final Clause  onBranchClause() throws RecognitionException, TokenStreamException {
		Clause c;
		
		boolean modified = false;
		boolean added = false;
		boolean deleted = false;
		String b = null;
		
		
		{
		switch ( LA(1)) {
		case 73:
		{
			match(73); // "modified"
			modified = true;
			break;
		}
		case 74:
		{
			match(74); // "added"
			added = true;
			break;
		}
		case 75:
		{
			match(75); // "deleted"
			deleted = true;
			break;
		}
		case 76:
		{
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		}
		match(76); // "on"
		match(77); // "branch"
		b=word();
		c = new OnBranchClause(b, modified, added, deleted);
		return c;
	}
	
	/**
	 * The comparison operator is optional. When a word form follows "tagged" directly, op stays 1,
	 * the same code EQ gives. The codes match those used in dateClause.
	 */
	public final Clause  taggedClause() throws RecognitionException, TokenStreamException {
		Clause c;
		
		int op = 1;
		String b = null;
		c = null;
		
		
		match(78); // "tagged"
		{
		switch ( LA(1)) {
		case 20:
		case 92:
		case 93:
		{
			break;
		}
		case 57:
		case 58:
		{
			{
			switch ( LA(1)) {
			case 57:
			{
				match(57); // EQ
				break;
			}
			case 58:
			{
				match(58); // EQEQ
				break;
			}
			default:
			{
				throw new NoViableAltException(LT(1), getFilename());
			}
			}
			}
			op = 1;
			break;
		}
		case 59:
		{
			match(59); // NEQ
			op = 2;
			break;
		}
		case 63:
		{
			match(63); // LT
			op = 3;
			break;
		}
		case 64:
		{
			match(64); // LTE
			op = 4;
			break;
		}
		case 65:
		{
			match(65); // GT
			op = 5;
			break;
		}
		case 66:
		{
			match(66); // GTE
			op = 6;
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		}
		b=word();
		c = new TaggedClause(b, op);
		return c;
	}
	
	/**
	 * Fills one TaggedRangeClause. "between tags" sets both ends, with the bracket choice working
	 * as in date ranges. "after tag X" sets only an exclusive start, and "before tag X" only an
	 * exclusive end, leaving the other end unset.
	 */
	public final Clause  taggedRangeClause() throws RecognitionException, TokenStreamException {
		Clause c;
		
		String t = null;
		TaggedRangeClause tc = new TaggedRangeClause();
		c = tc;
		
		
		switch ( LA(1)) {
		case 79:
		{
			{
			match(79); // "between"
			match(45); // "tags"
			{
			switch ( LA(1)) {
			case 28:
			{
				match(28); // LPAREN
				tc.setStartInclusive(false);
				break;
			}
			case 61:
			{
				match(61); // LBRACK
				tc.setStartInclusive(true);
				break;
			}
			default:
			{
				throw new NoViableAltException(LT(1), getFilename());
			}
			}
			}
			t=word();
			tc.setStartTag(t);
			match(18); // COMMA
			t=word();
			tc.setEndTag(t);
			{
			switch ( LA(1)) {
			case 29:
			{
				match(29); // RPAREN
				tc.setEndInclusive(false);
				break;
			}
			case 62:
			{
				match(62); // RBRACK
				tc.setEndInclusive(true);
				break;
			}
			default:
			{
				throw new NoViableAltException(LT(1), getFilename());
			}
			}
			}
			}
			break;
		}
		case 80:
		{
			{
			match(80); // "after"
			match(81); // "tag"
			t=word();
			tc.setStartTag(t);
			tc.setStartInclusive(false);
			}
			break;
		}
		case 82:
		{
			{
			match(82); // "before"
			match(81); // "tag"
			t=word();
			tc.setEndTag(t);
			tc.setEndInclusive(false);
			}
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		return c;
	}
	
	/**
	 * The branch is optional, and br stays null when "on" does not follow. The other listed cases
	 * are the tokens that may come right after the clause: end of input, a later query section,
	 * COMMA, "and", "or" or RPAREN.
	 */
	public final Clause  headClause() throws RecognitionException, TokenStreamException {
		Clause c;
		
		String br = null;
		
		
		match(83); // "is"
		match(84); // "head"
		{
		switch ( LA(1)) {
		case 1:
		case 10:
		case 12:
		case 17:
		case 18:
		case 19:
		case 22:
		case 29:
		case 53:
		case 54:
		{
			break;
		}
		case 76:
		{
			{
			match(76); // "on"
			br=word();
			}
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		}
		c = new HeadClause(br);
		return c;
	}
	
	/**
	 * "deleted" and "dead" are synonyms, and both return StateClause.isDeleted().
	 */
	public final Clause  deadClause() throws RecognitionException, TokenStreamException {
		Clause c;
		
		
		match(83); // "is"
		{
		switch ( LA(1)) {
		case 75:
		{
			match(75); // "deleted"
			break;
		}
		case 85:
		{
			match(85); // "dead"
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		}
		c = StateClause.isDeleted();
		return c;
	}
	
	/**
	 * Matches "is added" and returns StateClause.isAdded().
	 */
	public final Clause  addedClause() throws RecognitionException, TokenStreamException {
		Clause c;
		
		
		match(83); // "is"
		match(74); // "added"
		c = StateClause.isAdded();
		return c;
	}
	
	/**
	 * EQ builds an exact job id match. REMATCH compiles the word as an RE2 pattern and turns a
	 * syntax error into a RecognitionException. Unlike commentClause, the pattern here may be any
	 * word form, not only a quoted string.
	 */
	public final Clause  p4JobIdClause() throws RecognitionException, TokenStreamException {
		Clause c;
		
		String jobId = null;
		
		
		match(72); // "p4:jobid"
		{
		switch ( LA(1)) {
		case 57:
		{
			match(57); // EQ
			jobId=word();
			c = new P4FixesClause(jobId);
			break;
		}
		case 68:
		{
			match(68); // REMATCH
			jobId=word();
			try {
			    c = new P4FixesRegexClause(Pattern.compile(jobId));
			} catch (PatternSyntaxException e) {
			    throw new RecognitionException(e.getMessage());
			}
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		}
		return c;
	}
	
	/**
	 * Reads the review position and target. "in review X" sets in, "before review X" sets before,
	 * and "in or before review X" sets both. "any review" keeps permaid null and selects every
	 * MetaState, while "any draft, open review" narrows to the listed states. A named review
	 * leaves metaStates null.
	 */
	public final Clause  reviewClause() throws RecognitionException, TokenStreamException {
		Clause c;
		
		boolean in = false, before = false;
		String permaid = null;
		EnumSet<StateManager.MetaState> metaStates = null;
		
		
		switch ( LA(1)) {
		case 60:
		{
			match(60); // "in"
			in = true;
			{
			switch ( LA(1)) {
			case 53:
			{
				match(53); // "or"
				match(82); // "before"
				before = true;
				break;
			}
			case 87:
			case 88:
			{
				break;
			}
			default:
			{
				throw new NoViableAltException(LT(1), getFilename());
			}
			}
			}
			break;
		}
		case 82:
		{
			match(82); // "before"
			before = true;
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		{
		switch ( LA(1)) {
		case 87:
		{
			match(87); // "review"
			permaid=word();
			break;
		}
		case 88:
		{
			// allOf is the default, replaced only when a state list follows "any".
			metaStates = EnumSet.allOf(StateManager.MetaState.class);
			match(88); // "any"
			{
			switch ( LA(1)) {
			case 87:
			{
				break;
			}
			case 89:
			case 90:
			case 91:
			{
				metaStates = metaStateList();
				break;
			}
			default:
			{
				throw new NoViableAltException(LT(1), getFilename());
			}
			}
			}
			match(87); // "review"
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		}
		c = new ReviewClause(in, before, permaid, metaStates);
		return c;
	}
	
	/**
	 * "reviewed" is shorthand for in or before any closed review: in and before are true, there is
	 * no review id, and the state is CLOSED only. The clause is created before the keyword is
	 * matched; if the match fails, it is dropped with the exception.
	 */
	public final Clause  reviewedClause() throws RecognitionException, TokenStreamException {
		Clause c;
		
		
		EnumSet<StateManager.MetaState> metaStates = EnumSet.of(StateManager.MetaState.CLOSED);
		c = new ReviewClause(true, true, null, metaStates);
		
		
		match(86); // "reviewed"
		return c;
	}
	
	/**
	 * Reads one DATE token and returns the long stored on it. The cast requires the lexer to have
	 * produced a QueryLangLexer.DateToken for this type; otherwise it throws ClassCastException.
	 */
	protected final long  dateExpression() throws RecognitionException, TokenStreamException {
		long l;
		
		Token  d = null;
		
		d = LT(1);
		match(92); // DATE
		
		        l = ((QueryLangLexer.DateToken)d).date;
		    
		return l;
	}
	
	/**
	 * Reads one or more comma-separated word forms in the order written; duplicates are kept.
	 */
	protected final List  wordList() throws RecognitionException, TokenStreamException {
		List words;
		
		String w = null; words = new ArrayList();
		
		
		w=word();
		words.add(w);
		{
		_loop122:
		do {
			if ((LA(1)==18)) {
				match(18); // COMMA
				w=word();
				words.add(w);
			}
			else {
				break _loop122;
			}
			
		} while (true);
		}
		return words;
	}
	
	/**
	 * Returns the value field of a STRING_LITERAL token rather than its getText(), so the token
	 * must be a QueryLangLexer.StringLiteralToken.
	 */
	protected final String  string() throws RecognitionException, TokenStreamException {
		String w;
		
		Token  d = null;
		
		d = LT(1);
		match(93); // STRING_LITERAL
		
		        w = ((QueryLangLexer.StringLiteralToken)d).value;
		    
		return w;
	}
	
	/**
	 * Builds a ChangesetCommentClause.Match from "changeset.comment matches" followed by a word
	 * form.
	 */
	public final Clause  changesetCommentClause() throws RecognitionException, TokenStreamException {
		Clause c;
		
		String s = null;
		
		
		match(50); // "changeset.comment"
		match(67); // "matches"
		s=word();
		c = new ChangesetCommentClause.Match(s);
		return c;
	}
	
	/**
	 * Collects states into an EnumSet, so repeats merge silently: "draft, draft" gives {DRAFT}.
	 * group by, by contrast, rejects repeats.
	 */
	protected final EnumSet<StateManager.MetaState>  metaStateList() throws RecognitionException, TokenStreamException {
		EnumSet<StateManager.MetaState> states;
		
		states = EnumSet.noneOf(StateManager.MetaState.class); StateManager.MetaState state = null;
		
		
		state=metaState();
		states.add(state);
		{
		_loop132:
		do {
			if ((LA(1)==18)) {
				match(18); // COMMA
				state=metaState();
				states.add(state);
			}
			else {
				break _loop132;
			}
			
		} while (true);
		}
		return states;
	}
	
	/**
	 * Maps draft, open and closed to their MetaState values.
	 */
	protected final StateManager.MetaState  metaState() throws RecognitionException, TokenStreamException {
		StateManager.MetaState state;
		
		
		switch ( LA(1)) {
		case 89:
		{
			match(89); // "draft"
			state = StateManager.MetaState.DRAFT;
			break;
		}
		case 90:
		{
			match(90); // "open"
			state = StateManager.MetaState.OPEN;
			break;
		}
		case 91:
		{
			match(91); // "closed"
			state = StateManager.MetaState.CLOSED;
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		return state;
	}
	
	
	/**
	 * Index i names token type i. The rule methods use these indexes as literal numbers, such as
	 * 20 for WORD and 92 for DATE, so entries must not be reordered or inserted.
	 */
	public static final String[] _tokenNames = {
		"<0>",
		"EOF",
		"<2>",
		"NULL_TREE_LOOKAHEAD",
		"\"select\"",
		"\"revisions\"",
		"\"from\"",
		"\"dir\"",
		"\"directory\"",
		"\"where\"",
		"\"exclude\"",
		"\"merges\"",
		"\"order\"",
		"\"by\"",
		"\"date\"",
		"\"asc\"",
		"\"desc\"",
		"\"group\"",
		"COMMA",
		"\"limit\"",
		"WORD",
		"\"offset\"",
		"\"return\"",
		"\"as\"",
		"\"sum\"",
		"\"average\"",
		"\"max\"",
		"\"min\"",
		"LPAREN",
		"RPAREN",
		"\"count\"",
		"\"distinct\"",
		"\"totalLines\"",
		"\"linesAdded\"",
		"\"linesRemoved\"",
		"\"isBinary\"",
		"\"isDeleted\"",
		"\"isAdded\"",
		"\"isMoved\"",
		"\"isCopied\"",
		"\"path\"",
		"\"author\"",
		"\"day\"",
		"\"month\"",
		"\"csid\"",
		"\"tags\"",
		"\"reviews\"",
		"\"revision\"",
		"\"comment\"",
		"\"changelog\"",
		"\"changeset.comment\"",
		"\"ancestor\"",
		"\"p4:jobsFixed\"",
		"\"or\"",
		"\"and\"",
		"\"not\"",
		"\"like\"",
		"EQ",
		"EQEQ",
		"NEQ",
		"\"in\"",
		"LBRACK",
		"RBRACK",
		"LT",
		"LTE",
		"GT",
		"GTE",
		"\"matches\"",
		"REMATCH",
		"\"content\"",
		"\"addedLine\"",
		"\"removedLine\"",
		"\"p4:jobid\"",
		"\"modified\"",
		"\"added\"",
		"\"deleted\"",
		"\"on\"",
		"\"branch\"",
		"\"tagged\"",
		"\"between\"",
		"\"after\"",
		"\"tag\"",
		"\"before\"",
		"\"is\"",
		"\"head\"",
		"\"dead\"",
		"\"reviewed\"",
		"\"review\"",
		"\"any\"",
		"\"draft\"",
		"\"open\"",
		"\"closed\"",
		"DATE",
		"STRING_LITERAL",
		"\"file\"",
		"\"changeset\"",
		"WS",
		"STRING_PART",
		"HEX_DIGITS_4",
		"HEX_DIGIT",
		"THING",
		"DIGIT",
		"DIGITS",
		"DIGIT2_",
		"DIGIT2",
		"DIGIT4",
		"DATE_SEP",
		"TIME_SEP",
		"DATETIME",
		"DATECONSTANT",
		"DURATION"
	};
	
	}
