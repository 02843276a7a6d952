/*
 * Shows an editable grid of symbolic rules for a repository, split into trunk, branches and tags
 * sections, each row holding a regex, a name and a logical path prefix. Rules come in through the
 * public setRules, which rebuilds every section; a non-null pattern name makes the grid read-only,
 * and a null one makes it editable and marks it customised. The getters read the current text box
 * values back out as new SymbolicRule objects. Each section's first row comes from a
 * StartRowCalculator that sums the sizes of the sections above it, so sections must be rebuilt top
 * to bottom.
 */
package com.atlassian.fecru.gwt.admin.client.ui.repositories.widgets;

import com.atlassian.fecru.gwt.admin.client.ui.repositories.HasSvnSymbolicRules;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.RepositoryResources;
import com.atlassian.fecru.gwt.admin.shared.repositories.SymbolicRule;
import com.atlassian.fecru.gwt.core.client.Utils;
import com.google.gwt.event.dom.client.ChangeHandler;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.event.shared.HandlerRegistration;
import com.google.gwt.user.client.ui.Anchor;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.FlexTable;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.TextBox;
import com.google.gwt.user.client.ui.Widget;

import java.util.LinkedList;
import java.util.List;

/**
 * Table columns: 0 holds the section label, 1 to 3 the rule fields, 4 the delete link and 5 the
 * add link of a section's last row.
 */
public class SymbolicRulesPanel extends Composite implements HasSvnSymbolicRules
{
	private FlexTable table;
	/**
	 * Null means the rules were edited by hand or no pattern was given; isCustomised reads this.
	 */
	private String patternName;
	/**
	 * These lists hold the rule lines in table row order, so a line's index plus its section's
	 * start row gives its row.
	 */
	private List<SymbolicRuleLine> trunk;
	private List<SymbolicRuleLine> branches;
	private List<SymbolicRuleLine> tags;
	/**
	 * Shown in place of rules when a section is empty, so every section keeps at least one row.
	 */
	private SymbolicRuleLine emptyTrunkLine;
	private SymbolicRuleLine emptyBranchesLine;
	private SymbolicRuleLine emptyTagsLine;
	private Anchor addTrunkRuleLink;
	private Anchor addBranchRuleLink;
	private Anchor addTagRuleLink;

	private Label trunkLabel;
	private Label branchesLabel;
	private Label tagsLabel;

	private Label ruleRegexLabel;
	private Label ruleNameLabel;
	private Label ruleLogicalPathPrefixLabel;

	/**
	 * Builds the fixed frame: headings on row 0 and one row per section (rows 1, 2, 3) while all
	 * sections are empty. Headings start greyed out.
	 */
	public SymbolicRulesPanel()
	{
		table = new FlexTable();
		initWidget(table);

		trunk = new LinkedList<SymbolicRuleLine>();
		branches = new LinkedList<SymbolicRuleLine>();
		tags = new LinkedList<SymbolicRuleLine>();

        trunkLabel = new Label("Trunk");
		branchesLabel = new Label("Branches");
		tagsLabel = new Label("Tags");

		ruleRegexLabel = new Label("Regular Expression");
		ruleNameLabel = new Label("Name");
		ruleLogicalPathPrefixLabel = new Label("Logical Path Prefix");

		emptyTrunkLine = new SymbolicRuleLine("", "", "", false);
		emptyBranchesLine = new SymbolicRuleLine("", "", "", false);
		emptyTagsLine = new SymbolicRuleLine("", "", "", false);

		setHeadingEditable(false);

		addTrunkRuleLink = new Anchor("Add");
		addTrunkRuleLink.addClickHandler(new ClickHandler()
		{
			public void onClick(ClickEvent event)
			{
				addTrunkRuleLine();
			}
		});

		addBranchRuleLink = new Anchor("Add");
		addBranchRuleLink.addClickHandler(new ClickHandler()
		{
			public void onClick(ClickEvent event)
			{
				addBranchRuleLine();
			}
		});

		addTagRuleLink = new Anchor("Add");
		addTagRuleLink.addClickHandler(new ClickHandler()
		{
			public void onClick(ClickEvent event)
			{
				addTagRuleLine();
			}
		});

		table.setWidget(0, 1, ruleRegexLabel);
		table.setWidget(0, 2, ruleNameLabel);
		table.setWidget(0, 3, ruleLogicalPathPrefixLabel);
		table.setWidget(1, 0, trunkLabel);
		table.setWidget(2, 0, branchesLabel);
		table.setWidget(3, 0, tagsLabel);

		// These delete links get no handler, so they stay hidden; they only fill column 4 of each
		// section's first row.
		table.setWidget(1, 4, newDeleteButton());
		table.setWidget(2, 4, newDeleteButton());
		table.setWidget(3, 4, newDeleteButton());
	}

	/**
	 * After the chosen section is rebuilt, every line in all three sections is enabled, because
	 * adding a rule turns the whole grid into a customised, editable one.
	 */
	private void addRuleLine(boolean addTrunk, boolean addBranch, boolean addTag)
	{
		if(addTrunk)
			addLine(trunkStartRowCalculator, getTrunkRules(), addTrunkRuleLink, trunk, emptyTrunkLine, addTrunk);

		if(addBranch)
			addLine(branchesStartRowCalculator, getBranchRules(), addBranchRuleLink, branches, emptyBranchesLine, addBranch);

		if(addTag)
			addLine(tagStartRowCalculator, getTagRules(), addTagRuleLink, tags, emptyTagsLine, addTag);

		for(List<SymbolicRuleLine> otherRuleLines : new List[]{trunk, branches, tags})
		{
			for(SymbolicRuleLine otherRuleLine : otherRuleLines)
			{
				otherRuleLine.setEditable(true);
			}
		}
	}

	private void addTrunkRuleLine()
	{
		addRuleLine(true, false, false);
	}

	private void addBranchRuleLine()
	{
		addRuleLine(false, true, false);
	}

	private void addTagRuleLine()
	{
		addRuleLine(false, false, true);
	}

	/**
	 * Reads the section's current values, appends one blank rule and redraws the section as
	 * editable. The blank rule's line ends up last in ruleLines, which is why the last line gets
	 * focus. Clearing the pattern name marks the grid customised.
	 */
	private void addLine(StartRowCalculator startRowCalculator, List<SymbolicRule> rules, Anchor addLink, List<SymbolicRuleLine> ruleLines, SymbolicRuleLine emptyRuleLine, boolean focus)
	{
		setPatternName(null);
		setRules(startRowCalculator, addEmptyRuleTo(rules), ruleLines, emptyRuleLine, addLink, true);
		ruleLines.get(ruleLines.size() - 1).getRegexTextBox().setFocus(focus);
	}

	/**
	 * Changes the list passed in and returns that same list.
	 */
	private List<SymbolicRule> addEmptyRuleTo(List<SymbolicRule> rules)
	{
		rules.add(new SymbolicRule());
		return rules;
	}

	/**
	 *
	 * @return true if user has modified the details from the patterns, false otherwise
	 */
	public boolean isCustomised()
	{
		return patternName == null;
	}

	public List<SymbolicRule> getTrunkRules()
	{
		return toRules(trunk);
	}

	public List<SymbolicRule> getBranchRules()
	{
		return toRules(branches);
	}

	public List<SymbolicRule> getTagRules()
	{
		return toRules(tags);
	}

	/**
	 * Sections are rebuilt in this order because each later start row depends on the new size of
	 * the lists above it. When editable, focus goes to the first line of the first non-empty
	 * section.
	 */
	public void setRules(String patternName, List<SymbolicRule> trunkRules, List<SymbolicRule> branchRules, List<SymbolicRule> tagRules)
	{
		setPatternName(patternName);
		setRules(trunkStartRowCalculator, trunkRules, trunk, emptyTrunkLine, addTrunkRuleLink, patternName == null);
		setRules(branchesStartRowCalculator, branchRules, branches, emptyBranchesLine, addBranchRuleLink, patternName == null);
		setRules(tagStartRowCalculator, tagRules, tags, emptyTagsLine, addTagRuleLink, patternName == null);

		if(patternName == null)
			if(!focusFirst(trunk))
				if(!focusFirst(branches))
					focusFirst(tags);
	}

	private void setPatternName(String patternName)
	{
		this.patternName = patternName;
	}

	/**
	 * Returns whether a line existed to focus, so the caller can fall through to the next section.
	 */
	private boolean focusFirst(List<SymbolicRuleLine> ruleLines)
	{
		if(ruleLines.size() > 0)
		{
			ruleLines.get(0).getRegexTextBox().setFocus(true);
			return true;
		}

		return false;
	}

	public HandlerRegistration addChangeHandler(ChangeHandler handler)
	{
		return null;  // change notifications are not supported
	}

	/**
	 * Computed on demand rather than stored, since start rows shift whenever an earlier section
	 * gains or loses rows.
	 */
	public interface StartRowCalculator
	{
		int calculate();
	}

	private StartRowCalculator trunkStartRowCalculator = new StartRowCalculator()
	{
		public int calculate()
		{
			return 1;
		}
	};

	/**
	 * An empty section still takes one row. Example: with 3 trunk lines, branches start at 1 + 3 =
	 * 4.
	 */
	private StartRowCalculator branchesStartRowCalculator = new StartRowCalculator()
	{
		public int calculate()
		{
			return trunkStartRowCalculator.calculate() + Math.max(1, trunk.size());
		}
	};

	/**
	 * Example: branches starting at 4 with no lines still take one row, so tags start at 4 + 1 =
	 * 5.
	 */
	private StartRowCalculator tagStartRowCalculator = new StartRowCalculator()
	{
		public int calculate()
		{
			return branchesStartRowCalculator.calculate() + Math.max(1, branches.size());
		}
	};

	/**
	 * Replaces one section's rows with the given rules. The section's first row is reused, so the
	 * label in column 0 stays put, and any other rows are inserted below it.
	 */
	private void setRules(final StartRowCalculator startRowCalculator, List<SymbolicRule> rules,
						  List<SymbolicRuleLine> ruleLines, final SymbolicRuleLine emptyRuleLine,
						  final Anchor addAnchor, final boolean editable)
	{
		final int startRow = startRowCalculator.calculate();

		clearLines(startRow, ruleLines, addAnchor);

		if(rules.size() == 0)
		{
			emptyRuleLine.showAt(table, startRow, 1);
		}
		else
		{
			// Rule 0 goes into the start row, and each later rule is inserted right after it.
			// Going backwards for rules A, B, C places C, then B above it, then A at the start
			// row, giving A, B, C.
			for(int i = rules.size() - 1; i >= 0; i--)
			{
				final SymbolicRule rule = rules.get(i);
				final SymbolicRuleLine ruleLine = new SymbolicRuleLine(
						rule.getRegex(), rule.getName(), rule.getLogical(), editable);

				setHeadingEditable(editable);

				int row = startRow;

				// Row 0 of the section never gets a delete link; only inserted rows do.
				if(i > 0)
					row = table.insertRow(startRow + 1);  // inserting from the last rule backwards leaves the rows in order

				table.setWidget(row, 1, ruleLine.getRegexTextBox());
				table.setWidget(row, 2, ruleLine.getNameTextBox());
				table.setWidget(row, 3, ruleLine.getLogicalPathPrefixTextBox());

				if(i > 0)
				{
					table.setWidget(row, 4, newDeleteButton(
							new ClickHandler()
							{
								public void onClick(ClickEvent event)
								{
									// Start row and index are looked up at click time because
									// sections above may have grown or shrunk since this line was
									// drawn. Example: start 4, rule at index 2, row 6 is removed.
									final int startRow = startRowCalculator.calculate();
									final int index = rules.indexOf(rule);

									if(index > -1)
									{
										final int row = startRow + index;
										rules.remove(rule);
										ruleLines.remove(ruleLine);
										table.removeRow(row);
										// Puts the add link back on the section's new last row
										// after the removal.
										table.setWidget(startRow + ruleLines.size() - 1, 5, addAnchor);
									}
								}
							}));
				}

				// Rules are visited last to first, so prepending keeps ruleLines in row order.
				ruleLines.add(0, ruleLine);  // needs to preserve the order, so insert will reverse since we're
				// basing on row number, which is what the added links will use to delete the line
			}
		}

		// For an empty section, startRow + 0 - 1 would point above it, so max keeps the link on
		// the start row. For 3 rules it goes to startRow + 2.
		table.setWidget(Math.max(startRow, startRow + rules.size() - 1), 5, addAnchor);
		Utils.makeElementVisible(addAnchor.getElement(), editable);
	}

	/**
	 * Switches the headings and section labels between the greyed-out and visible styles, removing
	 * the other style first so that only one of them applies.
	 */
	private void setHeadingEditable(boolean editable)
	{
		final String greyedOut = RepositoryResources.INSTANCE.style().svnSymbolicHeadingGreyedOut();
		final String visible = RepositoryResources.INSTANCE.style().svnSymbolicHeadingVisible();

		if(editable)
		{
			ruleLogicalPathPrefixLabel.removeStyleName(greyedOut);
			ruleRegexLabel.removeStyleName(greyedOut);
			ruleNameLabel.removeStyleName(greyedOut);

			trunkLabel.removeStyleName(greyedOut);
			branchesLabel.removeStyleName(greyedOut);
			tagsLabel.removeStyleName(greyedOut);

			ruleLogicalPathPrefixLabel.addStyleName(visible);
			ruleRegexLabel.addStyleName(visible);
			ruleNameLabel.addStyleName(visible);

			trunkLabel.addStyleName(visible);
			branchesLabel.addStyleName(visible);
			tagsLabel.addStyleName(visible);
		}
		else
		{
			ruleLogicalPathPrefixLabel.removeStyleName(visible);
			ruleRegexLabel.removeStyleName(visible);
			ruleNameLabel.removeStyleName(visible);

			trunkLabel.removeStyleName(visible);
			branchesLabel.removeStyleName(visible);
			tagsLabel.removeStyleName(visible);

			ruleLogicalPathPrefixLabel.addStyleName(greyedOut);
			ruleRegexLabel.addStyleName(greyedOut);
			ruleNameLabel.addStyleName(greyedOut);

			trunkLabel.addStyleName(greyedOut);
			branchesLabel.addStyleName(greyedOut);
			tagsLabel.addStyleName(greyedOut);
		}
	}

	/**
	 * Returns fresh objects built from the text boxes' current values, so later edits do not
	 * change the returned list. An empty section gives an empty list, since its placeholder line
	 * is not in the list.
	 */
	private List<SymbolicRule> toRules(List<SymbolicRuleLine> list)
	{
		final List<SymbolicRule> result = new LinkedList<SymbolicRule>();

		for(SymbolicRuleLine line : list)
		{
			result.add(new SymbolicRule(
					line.getRegexTextBox().getValue(), line.getNameTextBox().getValue(), line.getLogicalPathPrefixTextBox().getValue()));
		}

		return result;
	}

	private static class SymbolicRuleLine
	{
		private TextBox regexTextBox;
		private TextBox nameTextBox;
		private TextBox logicalPathPrefixTextBox;

		/**
		 * The three text boxes are created here and are only placed into the table by showAt or
		 * setRules.
		 */
		public SymbolicRuleLine(String regex, String name, String logicalPathPrefix, boolean editable)
		{
			regexTextBox = new TextBox();
			regexTextBox.setText(regex);

			nameTextBox = new TextBox();
			nameTextBox.setText(name);

			logicalPathPrefixTextBox = new TextBox();
			logicalPathPrefixTextBox.setText(logicalPathPrefix);

			setEditable(editable);
		}

		public void showAt(FlexTable table, int row, int col)
		{
			table.setWidget(row, col, regexTextBox);
			table.setWidget(row, col + 1, nameTextBox);
			table.setWidget(row, col + 2, logicalPathPrefixTextBox);
		}

		public void setEditable(boolean editable)
		{
			regexTextBox.setEnabled(editable);
			nameTextBox.setEnabled(editable);
			logicalPathPrefixTextBox.setEnabled(editable);
		}

		public TextBox getRegexTextBox()
		{
			return regexTextBox;
		}

		public TextBox getNameTextBox()
		{
			return nameTextBox;
		}

		public TextBox getLogicalPathPrefixTextBox()
		{
			return logicalPathPrefixTextBox;
		}
	}

	/**
	 * Removes the section's extra rows from the bottom up so that the indexes still to be removed
	 * stay valid. The add link is parked, hidden, on the first row until setRules places it again.
	 */
	private void clearLines(int start, List<SymbolicRuleLine> ruleLines, Anchor addAnchor)
	{
		for(int i = start + ruleLines.size() - 1; i > start; i--)  // the first row is kept and only cleared below
		    table.removeRow(i);

		table.clearCell(start, 1);
		table.clearCell(start, 2);
		table.clearCell(start, 3);

		table.setWidget(start, 5, addAnchor);
		Utils.makeElementVisible(addAnchor.getElement(), false);

        ruleLines.clear();
	}

	private Widget newDeleteButton()
	{
		return newDeleteButton(null);
	}

	/**
	 * With no handler the link is hidden and does nothing, which is what the placeholders in the
	 * constructor rely on.
	 */
	private Widget newDeleteButton(ClickHandler handler)
	{
		final Anchor delButton = new Anchor("Del");
		Utils.makeElementVisible(delButton.getElement(), handler != null);
		if(handler != null)
			delButton.addClickHandler(handler);
		return delButton;
	}
}
