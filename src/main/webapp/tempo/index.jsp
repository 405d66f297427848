<%-- Placeholder for the platform's Tempo entry page, which the rewrite rules forward to. --%>
