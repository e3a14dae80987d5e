package standin.oracle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.sf.jsqlparser.expression.Expression;
import net.sf.jsqlparser.expression.ExpressionVisitorAdapter;
import net.sf.jsqlparser.expression.Parenthesis;
import net.sf.jsqlparser.expression.operators.conditional.AndExpression;
import net.sf.jsqlparser.expression.operators.relational.OldOracleJoinBinaryExpression;
import net.sf.jsqlparser.expression.operators.relational.SupportsOldOracleJoinSyntax;
import net.sf.jsqlparser.parser.CCJSqlParserUtil;
import net.sf.jsqlparser.schema.Column;
import net.sf.jsqlparser.schema.Table;
import net.sf.jsqlparser.statement.Statement;
import net.sf.jsqlparser.statement.select.FromItem;
import net.sf.jsqlparser.statement.select.Join;
import net.sf.jsqlparser.statement.select.PlainSelect;
import net.sf.jsqlparser.util.TablesNamesFinder;

/**
 * Part of the Oracle STAND-IN (see {@link OracleStandInDriver}).
 *
 * Rewrites Oracle's old outer-join marker into ANSI joins, which H2 runs: in every SELECT of a
 * statement, each WHERE condition that carries "(+)" (a.x = b.y(+), b.y(+) = 5, (+)=, &lt;=(+)
 * ...) moves, without the marker, into the ON clause of a LEFT JOIN of the table that carries the
 * marker; the other tables of the comma-separated FROM list stay, cross-joined, with the rest of
 * the WHERE clause. A table whose marked conditions name no other table (x.f(+) = 5 alone) is
 * filtered as if unmarked, as Oracle does. SQL without the marker, or that the parser cannot
 * read, is returned as it is.
 */
class OuterJoinRewriter {

	static String rewrite(String sql) {
		if (!sql.matches("(?s).*\\(\\s*\\+\\s*\\).*")) {
			return sql;
		}
		try {
			Statement statement = CCJSqlParserUtil.parse(sql);
			new TablesNamesFinder() {
				@Override
				public void visit(PlainSelect select) {
					super.visit(select);
					toAnsi(select);
				}
			}.getTables(statement);
			return statement.toString();
		} catch (Exception e) {
			return sql;
		}
	}

	private static void toAnsi(PlainSelect select) {
		if (select.getWhere() == null || select.getFromItem() == null) {
			return;
		}
		List<FromItem> items = new ArrayList<FromItem>();
		items.add(select.getFromItem());
		if (select.getJoins() != null) {
			for (Join join : select.getJoins()) {
				if (!join.isSimple()) {
					return;
				}
				items.add(join.getRightItem());
			}
		}
		List<Expression> conditions = new ArrayList<Expression>();
		split(select.getWhere(), conditions);

		Map<FromItem, List<Expression>> outer = new LinkedHashMap<FromItem, List<Expression>>();
		List<Expression> rest = new ArrayList<Expression>();
		for (Expression condition : conditions) {
			FromItem optional = null;
			if (condition instanceof OldOracleJoinBinaryExpression) {
				OldOracleJoinBinaryExpression marked = (OldOracleJoinBinaryExpression) condition;
				// The parser names the join: a left join has the marker on the right-hand side.
				int side = marked.getOldOracleJoinSyntax();
				if (side == SupportsOldOracleJoinSyntax.ORACLE_JOIN_LEFT) {
					optional = itemOf(marked.getRightExpression(), items);
				} else if (side == SupportsOldOracleJoinSyntax.ORACLE_JOIN_RIGHT) {
					optional = itemOf(marked.getLeftExpression(), items);
				}
				if (optional != null) {
					marked.setOldOracleJoinSyntax(SupportsOldOracleJoinSyntax.NO_ORACLE_JOIN);
				}
			}
			if (optional == null) {
				rest.add(condition);
			} else {
				if (!outer.containsKey(optional)) {
					outer.put(optional, new ArrayList<Expression>());
				}
				outer.get(optional).add(condition);
			}
		}
		// A table whose marked conditions name no other table is not outer-joined to anything:
		// Oracle filters it as if it had no marker.
		for (FromItem item : new ArrayList<FromItem>(outer.keySet())) {
			if (otherItemsOf(item, outer.get(item), items).isEmpty()) {
				rest.addAll(outer.remove(item));
			}
		}
		if (outer.isEmpty()) {
			select.setWhere(and(rest));
			return;
		}

		List<FromItem> placed = new ArrayList<FromItem>();
		List<Join> joins = new ArrayList<Join>();
		for (FromItem item : items) {
			if (!outer.containsKey(item)) {
				if (!placed.isEmpty()) {
					joins.add(new Join().withCross(true).withRightItem(item));
				}
				placed.add(item);
			}
		}
		// Each outer-joined table follows the tables its ON clause refers to.
		List<FromItem> waiting = new ArrayList<FromItem>(outer.keySet());
		while (!waiting.isEmpty()) {
			FromItem next = waiting.get(0);
			for (FromItem candidate : waiting) {
				if (placed.containsAll(otherItemsOf(candidate, outer.get(candidate), items))) {
					next = candidate;
					break;
				}
			}
			waiting.remove(next);
			placed.add(next);
			joins.add(new Join().withLeft(true).withRightItem(next).withOnExpression(and(outer.get(next))));
		}
		select.setFromItem(placed.get(0));
		select.setJoins(joins);
		select.setWhere(rest.isEmpty() ? null : and(rest));
	}

	private static void split(Expression expression, List<Expression> conditions) {
		if (expression instanceof Parenthesis && (((Parenthesis) expression).getExpression() instanceof AndExpression
				|| ((Parenthesis) expression).getExpression() instanceof OldOracleJoinBinaryExpression
				|| ((Parenthesis) expression).getExpression() instanceof Parenthesis)) {
			split(((Parenthesis) expression).getExpression(), conditions);
		} else if (expression instanceof AndExpression) {
			split(((AndExpression) expression).getLeftExpression(), conditions);
			split(((AndExpression) expression).getRightExpression(), conditions);
		} else {
			conditions.add(expression);
		}
	}

	private static Expression and(List<Expression> conditions) {
		Expression result = conditions.get(0);
		for (int i = 1; i < conditions.size(); i++) {
			result = new AndExpression(result, conditions.get(i));
		}
		return result;
	}

	/** The FROM items other than item that the conditions name. */
	private static List<FromItem> otherItemsOf(FromItem item, List<Expression> conditions, List<FromItem> items) {
		List<FromItem> needed = new ArrayList<FromItem>();
		for (Expression condition : conditions) {
			needed.addAll(itemsOf(condition, items));
		}
		needed.removeAll(Collections.singleton(item));
		return needed;
	}

	/** The FROM item of the first qualified column in the expression, or null. */
	private static FromItem itemOf(Expression expression, List<FromItem> items) {
		List<FromItem> found = itemsOf(expression, items);
		return found.isEmpty() ? null : found.get(0);
	}

	private static List<FromItem> itemsOf(Expression expression, final List<FromItem> items) {
		final List<FromItem> found = new ArrayList<FromItem>();
		expression.accept(new ExpressionVisitorAdapter() {
			@Override
			public void visit(Column column) {
				Table table = column.getTable();
				if (table == null || table.getName() == null) {
					return;
				}
				for (FromItem item : items) {
					String name = item.getAlias() != null ? item.getAlias().getName()
							: item instanceof Table ? ((Table) item).getName() : null;
					if (table.getName().equalsIgnoreCase(name) && !found.contains(item)) {
						found.add(item);
					}
				}
			}
		});
		return found;
	}
}
